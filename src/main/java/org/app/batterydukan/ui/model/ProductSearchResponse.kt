/*
 * Wraps search results with a required status code; message and data default to null.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProductSearchResponse(
    var status:Int,
    var message:String?=null,
    var data: List<ProductSearchResult>?=null

)
