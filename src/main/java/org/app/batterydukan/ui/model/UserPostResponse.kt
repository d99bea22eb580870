package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * One user's posts, newest first.
 */
@Keep
data class UserPostResponse(
    var status: Int? = null,
    var message: String? = null,
    var posts: List<CreatePostResponse>? = null
)
