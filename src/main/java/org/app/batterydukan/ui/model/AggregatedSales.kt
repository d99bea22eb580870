package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The user's sales of today and of the current month: pieces sold and their value.
 */
@Keep
data class AggregatedSales(
    var todaySalesCount: Int? = null,
    var todaySalesValue: Float? = null,
    var currentMonthSalesCount: Int? = null,
    var currentMonthSalesValue: Float? = null
)
