/*
 * Wraps a status, a message and a list of brands, each of them nullable.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class BrandsResponse(
    var status: Int?=null,
    var message: String?=null,
    var brands: List<BrandModel>?=null
)
