package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * One post office of a pincode.
 */
@Keep
data class PostOfficeResponse(
    @Json(name = "Name") var name: String? = null,
    @Json(name = "Taluk") var taluk: String? = null,
    @Json(name = "Circle") var circle: String? = null,
    @Json(name = "District") var district: String? = null,
    @Json(name = "Division") var division: String? = null,
    @Json(name = "State") var state: String? = null,
    @Json(name = "Country") var country: String? = null,
    @Json(name = "Pincode") var pincode: String? = null
)
