/*
 * Holds one brand's product identity and its per-period report entries; modelReports has no
 * default, so callers must supply it.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ModelReport(
    var brandId: String? = null,
    var brandName: String? = null,
    var productId: String? = null,
    var primaryName: String? = null,
    var modelReports: List<ModelReports>
)
