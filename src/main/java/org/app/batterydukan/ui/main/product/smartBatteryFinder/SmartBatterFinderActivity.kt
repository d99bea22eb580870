package org.app.batterydukan.ui.main.product.smartBatteryFinder

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R

/**
 * The battery finder, opened with "groupIds" and, from a product type, "filterType" and
 * "ProductTypes".
 */
class SmartBatterFinderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only inflates the layout; "groupIds", "filterType" and "ProductTypes" are not read here.
        setContentView(R.layout.activity_smart_batter_finder)
    }
}
