package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The answer of updateInventory: the inventory products the server stored.
 */
@Keep
data class InventoryResponse(
    var status: Int? = null,
    var message: String? = null,
    var products: List<InventoryModel> = emptyList()
)
