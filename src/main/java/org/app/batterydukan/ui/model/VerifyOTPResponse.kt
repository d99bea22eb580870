package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A verified OTP: the signed-in user's token, the user, whether onboarding is done, and the ids of
 * the user's shop and company where the user has them.
 */
@Keep
data class VerifyOTPResponse(
    var status: Int? = null,
    var message: String? = null,
    var token: String? = null,
    var isOnboard: Boolean = false,
    var user: UserProfile? = null,
    var shopId: String? = null,
    var companyId: String? = null
)
