package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A product's prices: dealer price (dp), market operating price (mop) and MRP.
 */
@Keep
data class ProductPriceToBeShow(
    var dp: ProductPrice? = null,
    var mop: ProductPrice? = null,
    var mrp: ProductPrice? = null
) : Serializable

/**
 * Serializable too, because ProductPriceToBeShow holds it and serializes it along with itself.
 */
@Keep
data class ProductPrice(var value: String? = null, var currency: String? = null) : Serializable
