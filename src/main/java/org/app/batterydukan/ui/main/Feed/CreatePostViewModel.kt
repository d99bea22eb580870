/*
 * Keeps one LiveData stream per request and fills each one through the shared load helper, which
 * takes a call and the stream to post to. The token is read from preferences on every call, so the
 * next request uses whatever token is stored. A missing token or user id is sent as an empty
 * string instead of failing here.
 */
package org.app.batterydukan.ui.main.Feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.load
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.CommentRequest
import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.app.batterydukan.utils.Resource

/**
 * Posts and their comments. On creation it loads the signed-in user as the network knows them
 * (counts included), whom the screens send as the follower of a follow.
 */
class CreatePostViewModel(
    private val remoteRepository: RemoteRepository,
    private val preferenceHelper: PreferenceHelper
) : ViewModel() {

    val networkUserLiveData = MutableLiveData<Resource<NetworkUserResponse>>()
    val commentsLiveData = MutableLiveData<Resource<List<CommentRequest>>>()
    val postCommentLiveData = MutableLiveData<Resource<CommentRequest>>()
    val postLiveData = MutableLiveData<Resource<CreatePostResponse>>()

    private val token get() = preferenceHelper.getAuthToken().orEmpty()

    /**
     * Runs once per ViewModel instance, so the network user is requested as soon as a screen first
     * gets this ViewModel. An observer that attaches later still receives the latest value the
     * LiveData holds.
     */
    init {
        load(remoteRepository.service.api.getNetworkUser(token, preferenceHelper.getUserId().orEmpty()), networkUserLiveData)
    }

    fun loadComments(postId: Long) =
        load(remoteRepository.service.api.getComments(token, postId), commentsLiveData)

    /**
     * The request body carries only the comment text. The post is identified by postId.
     */
    fun postComment(postId: Long, comment: String) =
        load(remoteRepository.service.api.postComment(token, postId, CommentRequest(comment = comment)), postCommentLiveData)

    fun loadPost(postId: Long, page: Int) =
        load(remoteRepository.service.api.getPost(token, postId, page), postLiveData)
}
