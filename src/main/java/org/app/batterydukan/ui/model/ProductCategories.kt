/*
 * A product category: id and name; Serializable, so it fits in a Bundle.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ProductCategories(var id: String? = null, var categoryName: String? = null) : Serializable
