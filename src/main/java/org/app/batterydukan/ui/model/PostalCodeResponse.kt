package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * The post offices of one pincode, in the shape of India's postal PIN code lookup.
 */
@Keep
data class PostalCodeResponse(
    @Json(name = "Message") var message: String? = null,
    @Json(name = "Status") var status: String? = null,
    @Json(name = "PostOffice") var postOffice: List<PostOfficeResponse>? = null
)
