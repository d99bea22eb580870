/*
 * Each instance is one period's entry, with month and from/to strings and purchase and sales
 * totals and counts, all nullable and defaulting to null.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ModelReports(
    var month : String? = null,
    var periodFrom : String? = null,
    var periodTo : String? = null,
    var purchaseValue : Int? = null,
    var purchaseCount : Int? = null,
    var salesValue : Float? = null,
    var salesCount : Int? = null
)
