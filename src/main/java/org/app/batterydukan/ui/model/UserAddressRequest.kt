package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The user's address as the server stores it.
 */
@Keep
data class UserAddressRequest(
    var fulladdress1: String? = null,
    var fulladdress2: String? = null,
    var district: String? = null,
    var city: String? = null,
    var state: String? = null,
    var country: String? = null,
    var pincode: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
