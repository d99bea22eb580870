package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A follow request: the user to follow and, where the screen has it, the user who follows.
 */
@Keep
data class FollowRequestModel(
    var follow: Boolean = true,
    var active: Boolean = true,
    var followUser: FollowUser,
    var user: UserRequest? = null
)
