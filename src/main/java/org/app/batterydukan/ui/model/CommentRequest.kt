package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A comment on a post: sent with only [comment] set, answered and listed with its author filled in.
 */
@Keep
data class CommentRequest(
    var id: String? = null,
    var comment: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var profilePhotoUrl: String? = null,
    var createdAt: String? = null
)
