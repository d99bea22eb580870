package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The user to follow, as a follow request carries them (the fields of NetworkUserResponse and a
 * few this app leaves empty).
 */
@Keep
data class FollowUser(
    var userId: String = "",
    var userName: String? = null,
    var contactNumber: String? = null,
    var email: String? = null,
    var followersCount: Int = 0,
    var followingCount: Int = 0,
    var hashtags: List<String> = emptyList(),
    var followed: Boolean = true,
    var location: String? = null,
    var about: String = "",
    var openFollow: Boolean = true,
    var openMessage: Boolean = true,
    var openProfile: Boolean = true,
    var profilePhotoUrl: String? = null,
    var coverPhotoUrl: String = "",
    var postsCount: Int = 0
)
