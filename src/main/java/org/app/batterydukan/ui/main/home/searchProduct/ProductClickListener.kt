package org.app.batterydukan.ui.main.home.searchProduct

import org.app.batterydukan.ui.model.ProductResult

/** A product tapped in the search results. */
interface ProductClickListener {
    /**
     * Called with the product of the tapped row.
     */
    fun onProductClicked(productResult: ProductResult)
}
