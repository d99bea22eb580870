package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The signed-in user after the login is completed, and whether onboarding is done.
 */
@Keep
data class LoginResponse(
    var status: Int? = null,
    var message: String? = null,
    var isOnboard: Boolean = false,
    var user: UserProfile? = null
)
