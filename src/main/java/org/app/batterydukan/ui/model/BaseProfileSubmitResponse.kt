package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The answer to a business-profile submit: a status code and the server's message.
 */
@Keep
data class BaseProfileSubmitResponse(
    var status: Int? = null,
    var message: String? = null
)
