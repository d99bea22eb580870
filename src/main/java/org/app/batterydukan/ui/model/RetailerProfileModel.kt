package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The signed-in user's stored business profile of one business type; profile is null when there
 * is none yet.
 */
@Keep
data class RetailerProfileModel(
    var status: Int? = null,
    var message: String? = null,
    var profile: Profile? = null
) {
    /**
     * Holds only the outlet name; null when the stored profile has no name.
     */
    @Keep
    data class Profile(var outletName: String? = null)
}
