/*
 * Wraps a mutable list of InventoryModel entries under the field products.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class InventoryRequest(var products: MutableList<InventoryModel>)
