/*
 * Describes a product type whose isActive flag has no default, so callers must pass it.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * isSelected starts false and, as a constructor property, counts in equals and hashCode.
 */
@Keep
data class ProductType(
        var id: String? = null,
        var typeName: String? = null,
        var typeDesc: String? = null,
        var typeIcon: String? = null,
        var typePosition: String? = null,
        var isActive: Boolean,
        var isSelected: Boolean = false
)
