/*
 * Moshi reads the JSON key subscribedUser into networkUserResponse, and statusCode and
 * statusCodeValue under their own names; all three are non-null.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class MyNetworkSubscriptionResponse(
    @Json(name = "statusCode") val statusCode: String,
    @Json(name = "statusCodeValue") val statusCodeValue: Int,
    @Json(name = "subscribedUser") val networkUserResponse: NetworkUserResponse,
)
