package org.app.batterydukan.ui.main.typelist

/** Opens the product results filtered by a brand or by an OEM brand. */
interface SearchNavigator {
    /**
     * Only the brand may be null; the OEM brand is required.
     */
    fun openFilterByBrand(brand: String?)
    fun openFilterByOem(oemBrand: String)
}
