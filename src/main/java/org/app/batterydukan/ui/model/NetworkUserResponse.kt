package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A user as the network screens show them: identity, contact, follower and following counts,
 * followed hashtags, privacy switches and whether the signed-in user follows them (1) or not (0).
 */
@Keep
data class NetworkUserResponse(
    var userId: String = "",
    var userName: String? = null,
    var contactNumber: String? = null,
    var email: String? = null,
    var followersCount: Int = 0,
    var followingCount: Int = 0,
    var hashtags: List<String> = emptyList(),
    var location: String? = null,
    var openFollow: Boolean = true,
    var openMessage: Boolean = true,
    var openProfile: Boolean = true,
    var profilePhotoUrl: String? = null,
    var userFollowStatus: Int = 0
)
