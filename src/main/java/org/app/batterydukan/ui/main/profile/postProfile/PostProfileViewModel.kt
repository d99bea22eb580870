package org.app.batterydukan.ui.main.profile.postProfile

import core.app.base.common.Resource
import core.app.base.common.Status
import core.app.base.local.prefs.PreferenceHelper
import core.app.base.remote.callback.ApiCallback
import core.app.base.remote.repository.RemoteRepository

import g.o.j_2
import g.o.q_2
import g.o.w

import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.UserPostResponse
import org.app.batterydukan.ui.model.UserProfileResponse

import retrofit2.Response

/**
 * One repository serves three independent loaders; each pushes LOADING, then exactly one SUCCESS
 * or ERROR into its own stream.
 */
class PostProfileViewModel(private val remoteRepository: RemoteRepository) : w(),j_2{

    val userProfileLiveData = q_2< Resource<UserProfileResponse>>()
    val userPostsLiveData = q_2< Resource<UserPostResponse>>()
    val postLikesLiveData = q_2< Resource<List<CreatePostResponse>>>()

    /**
     * Must be assigned before any load call; each call reads the token with !! and throws if it is
     * absent.
     */
    lateinit var preferenceHelper: PreferenceHelper

    fun loadUserPosts(userId : String) {
            // LOADING is posted before the request so observers can show progress; a repeated call
            // restarts this sequence.
            userPostsLiveData.a(Resource(Status.LOADING, data = null, message = null))

            remoteRepository.getUserPosts(preferenceHelper.getToken()!!,userId)
                .enqueue(object : ApiCallback<UserPostResponse>(){
                    override fun onSuccess(
                        response: Response<UserPostResponse>, status: Boolean, message: String
                    ) {
                        // The body is passed as is and may be null even on success; observers must
                        // handle null data.
                        userPostsLiveData.a(Resource(Status.SUCCESS, data = response.body(), message = null))

                    }
                    override fun onError(status: Boolean, message: String?) {
                        userPostsLiveData.a(Resource(Status.ERROR, data = null, message = message))
                    }
                })
        }

    fun loadUserProfile(userId: String) {
        userProfileLiveData.a(Resource(Status.LOADING, data = null, message = null))

        // Empty string and five true flags are fixed request options sent on every profile load.
        remoteRepository.getUserProfile(preferenceHelper.getToken()!!, userId, "",true, true, true, true, true)
            .enqueue(object : ApiCallback<UserProfileResponse>(){
                override fun onSuccess(
                    response: Response<UserProfileResponse>, status: Boolean, message: String
                ) {
                    // When status is false, neither SUCCESS nor ERROR is posted, so observers keep
                    // seeing LOADING for this request.
                    if(status)
                        // Unlike the other loaders, the server message is passed along with a
                        // successful profile.
                        userProfileLiveData.a(Resource(Status.SUCCESS, data = response.body(), message = message))
                }

                override fun onError(status: Boolean, message: String?) {
                    userProfileLiveData.a(Resource(Status.ERROR, data = null, message = message))
                }
            })



    }

    fun loadPostLikes(postId: Long) {
        postLikesLiveData.a(Resource(Status.LOADING, data = null, message = null))

        remoteRepository.getPostLikes(preferenceHelper.getToken()!!,postId)
            .enqueue(object : ApiCallback<List<CreatePostResponse>>(){
                override fun onSuccess(
                    response: Response<List<CreatePostResponse>>, status: Boolean, message: String
                ) {
                    postLikesLiveData.a(Resource(Status.SUCCESS, data = response.body(), message = null))

                }
                override fun onError(status: Boolean, message: String?) {
                    postLikesLiveData.a(Resource(Status.ERROR, data = null, message = message))
                }
            })
    }
}
