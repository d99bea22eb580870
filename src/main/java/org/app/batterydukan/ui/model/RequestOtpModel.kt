package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The server's answer to an OTP request: the id the OTP is verified under, whether the number was
 * already registered and whether its user has finished onboarding.
 */
@Keep
data class RequestOtpModel(
    var status: Int? = null,
    var message: String? = null,
    var data: Data? = null
) {
    /**
     * isExists and isOnboard fall back to false when the server leaves them out.
     */
    @Keep
    data class Data(
        var valifyId: String? = null,
        var isExists: Boolean = false,
        var isOnboard: Boolean = false
    )
}
