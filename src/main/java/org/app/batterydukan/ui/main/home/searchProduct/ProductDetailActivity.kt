/*
 * Registers with the default EventBus while started and fills the product texts from the sticky
 * ProductResult through ProductAdapter.showProduct. Because the event is sticky, registering in
 * onStart delivers the last posted product right away. By then setContentView has already created
 * the views that findViewById looks up.
 */
package org.app.batterydukan.ui.main.home.searchProduct

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.ProductResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows the product the search posted as a sticky event. */
class ProductDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters before super.onStop, so no events are handled while the activity is stopped. The
     * sticky event stays on the bus, so the next onStart shows it again.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onProduct(productResult: ProductResult) {
        ProductAdapter.showProduct(
            this, productResult,
            findViewById<TextView>(R.id.tv_product_name), findViewById<TextView>(R.id.tv_product_brand),
            findViewById<TextView>(R.id.tv_product_capacity), findViewById<TextView>(R.id.tv_product_price)
        )
    }
}
