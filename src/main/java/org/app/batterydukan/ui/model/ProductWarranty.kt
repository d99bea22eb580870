/*
 * Holds a warranty option's unit, value and description as text; every property has a default, so
 * ProductWarranty() gives an empty, inactive one.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProductWarranty(var id: String? = null,
                           var unit: String? =null,
                           var description: String? = null,
                           var isActive: Boolean = false,
                           var value: String? = null)
