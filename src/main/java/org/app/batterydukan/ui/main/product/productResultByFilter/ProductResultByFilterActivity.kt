package org.app.batterydukan.ui.main.product.productResultByFilter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/** Products filtered by brand or OEM, opened with the filter extras and "groupIds". */
class ProductResultByFilterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only inflates the layout; the filter extras and "groupIds" are not read here.
        setContentView(R.layout.activity_product_result_by_filter)
    }
}
