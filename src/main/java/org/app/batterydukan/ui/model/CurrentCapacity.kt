package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A battery's capacity, e.g. unit "Ah" and value "150".
 */
@Keep
data class CurrentCapacity(var unit: String? = null, var value: String? = null) : Serializable
