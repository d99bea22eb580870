package org.app.batterydukan.ui.main.posts

import org.app.batterydukan.ui.main.typelist.ImageViewerCallbacks
import org.app.batterydukan.ui.model.CreatePostResponse

/** What a feed row asks of its screen: the author, sharing, comments, likes and the post's image. */
interface FeedCallbacks : ImageViewerCallbacks {
    fun openProfile(userId: String)
    fun sharePost(postId: String)
    /**
     * Comments and likes take the post id as a Long, while sharing takes it as a String.
     */
    fun loadComments(postId: Long)
    fun loadPostLikes(postId: Long)
    fun onPostCreated(response: CreatePostResponse)
}
