package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The following user, as a follow request carries them.
 */
@Keep
data class UserRequest(
    var followersCount: Int = 0,
    var followingCount: Int = 0,
    var userId: String = "",
    var active: Boolean = true,
    var userName: String? = null,
    var profilePhotoUrl: String? = null,
    var postsCount: Int = 0
)
