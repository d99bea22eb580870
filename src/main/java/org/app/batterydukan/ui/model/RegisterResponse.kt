package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The answer to a registration: a status code and the server's message.
 */
@Keep
data class RegisterResponse(
    var status: Int? = null,
    var message: String? = null
)
