/*
 * A product's brand as the server returns it: id, name and image.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProductBrand(var id: String? = null, var brandName: String? = null, var brandImg: String? = null)
