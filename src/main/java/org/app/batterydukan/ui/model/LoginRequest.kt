package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * Completes the sign-in of the user holding authToken under the display name userName.
 */
@Keep
data class LoginRequest(
    var userName: String? = null,
    var authToken: String? = null
)
