/*
 * Describes one reporting period for a brand: month, date range, purchase value and count, and
 * sales value and count, all nullable.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class BrandReports(

    var month: String?=null,
    var periodFrom: String?=null ,
    var periodTo: String?=null,
    var purchaseValue: Int?=null,
    var purchaseCount: Int?=null,
    var salesValue: Float?=null,
    var salesCount: Int?=null

)
