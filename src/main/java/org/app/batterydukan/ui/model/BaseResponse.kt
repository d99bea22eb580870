package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The plain answer of a call that returns no data: a status code and the server's message.
 */
@Keep
data class BaseResponse(
    var status: Int? = null,
    var message: String? = null
)
