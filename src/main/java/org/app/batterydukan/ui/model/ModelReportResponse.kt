/*
 * Carries a status and message with model reports, brand stocks, and aggregated sales and stocks;
 * no property has a default.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ModelReportResponse(
    var status: Int,
    var message: String,
    var modelReports: List<ModelReport>,
    var brandStocks: List<BrandStock>,
    var aggregatedSales: AggregatedSales,
    var aggregatedStocks: AggregatedStocks
    )
