package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A product's properties; a battery's is its capacity.
 */
@Keep
data class ProductProperties(
    var id: String? = null,
    var currentCapacity: CurrentCapacity? = null
) : Serializable
