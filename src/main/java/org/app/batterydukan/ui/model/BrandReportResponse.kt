/*
 * Carries a status and message with per-brand reports, per-brand stocks, and aggregated sales and
 * stock totals.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class BrandReportResponse(
    var status: Int,
    var message: String,
    var brandReports: List<BrandReport>,
    var brandStocks: List<BrandStock>,
    var aggregatedSales: AggregatedSales,
    var aggregatedStocks: AggregatedStocks

)
