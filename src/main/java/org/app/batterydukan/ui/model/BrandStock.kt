/*
 * Holds one brand's stock value, stored as text, with its stock count.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class BrandStock (

    var brandId: String?=null,
    var brandName: String?=null,
    var stocksValue: String?=null,
    var stocksCount: Int ?=null

)
