/*
 * Pairs one brand's id and name with its list of per-period report entries.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class BrandReport(

    var brandId: String?=null,
    var brandName: String?=null,
    var brandReports: List<BrandReports>

)
