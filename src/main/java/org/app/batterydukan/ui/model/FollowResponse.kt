package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The answer to a follow: the server's status and message.
 */
@Keep
data class FollowResponse(
    var status: Int? = null,
    var message: String? = null
)
