/*
 * Describes one brand in search results and is Serializable; active is its only field with no
 * default, so every constructor call must supply it.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ProductSearchBrand(
    var brandImg: String? = null,
    var brandName: String? = null,
    var brandPosition: String? = null,
    var brandDesc: String? = null,
    var id: String? = null,
    var active: Boolean,
    var brandIcon: String? = null
) : Serializable
