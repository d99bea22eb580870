package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A post of the feed, and the element of a post's likes, where user* name the user who liked it.
 */
@Keep
data class CreatePostResponse(
    var id: String = "",
    var userId: String? = null,
    var userName: String? = null,
    var profilePhotoUrl: String? = null,
    var description: String? = null,
    var mediaUrl: String? = null,
    var mediaType: String? = null,
    var likesCount: Int = 0,
    var commentsCount: Int = 0,
    var createdAt: String? = null,
    var user: NetworkUserResponse? = null
)
