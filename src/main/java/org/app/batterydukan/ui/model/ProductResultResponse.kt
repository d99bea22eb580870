/*
 * Wraps a product list with a required status code and optional message.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProductResultResponse(
    var status:Int,
    var message:String?=null,
    var products : List<ProductResult>?=null
)
