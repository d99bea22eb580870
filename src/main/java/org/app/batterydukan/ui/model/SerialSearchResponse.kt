package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The in-stock items whose serial numbers were asked for; empty when none matches.
 */
@Keep
data class SerialSearchResponse(
    var status: Int? = null,
    var message: String? = null,
    var products: List<InventoryModel> = emptyList()
)
