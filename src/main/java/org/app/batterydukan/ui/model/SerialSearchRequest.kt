package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The serial numbers to look up in the signed-in user's stock.
 */
@Keep
data class SerialSearchRequest(var serialNos: List<String>)
