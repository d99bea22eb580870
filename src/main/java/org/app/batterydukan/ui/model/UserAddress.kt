package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The user's address as the app keeps it in preferences.
 */
@Keep
data class UserAddress(
    var city: String? = null,
    var state: String? = null,
    var country: String? = null,
    var region: String? = null,
    var fullAddress1: String? = null,
    var fullAddress2: String? = null,
    var pinCode: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
