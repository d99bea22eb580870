package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The code the user entered (or the SMS gave) for the OTP issued under valifyId to mobile.
 */
@Keep
data class VerifyOTPRequest(
    var valifyId: String? = null,
    var mobile: String? = null,
    var otp: String? = null
)
