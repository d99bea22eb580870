package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The pieces the user bought (took into stock) today.
 */
@Keep
data class AggregatedStocks(var todayStocksCount: Int? = null)
