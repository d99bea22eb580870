/*
 * Fetches a user's profile, a user's posts and a post's likes from the remote repository, and
 * exposes each result through its own LiveData stream. Every load method first posts LOADING. It
 * then enqueues an asynchronous call whose callback posts SUCCESS with the response body or ERROR
 * with the message. preferenceHelper must be assigned before any load method runs, because each
 * one reads the auth token from it.
 */
package org.app.batterydukan.ui.main.profile.postProfile

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.ApiCallback
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status

import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.UserPostResponse
import org.app.batterydukan.ui.model.UserProfileResponse

import retrofit2.Response

class PostProfileViewModel(private val remoteRepository: RemoteRepository) : ViewModel(),LifecycleObserver{

    /**
     * Updated only through postValue, so the network callbacks can write from any thread; if
     * several values are posted before the main thread dispatches them, observers see only the
     * latest.
     */
    val userProfileLiveData = MutableLiveData< Resource<UserProfileResponse>>()
    val userPostsLiveData = MutableLiveData< Resource<UserPostResponse>>()
    val postLikesLiveData = MutableLiveData< Resource<List<CreatePostResponse>>>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: PreferenceHelper

    fun loadUserPosts(userId : String) {
            userPostsLiveData.postValue(Resource(Status.LOADING, data = null, message = null))

            // The !! throws NullPointerException when no token is stored, after LOADING has
            // already been posted, so observers stay on LOADING.
            remoteRepository.getUserPosts(preferenceHelper.getAuthToken()!!,userId)
                .enqueue(object : ApiCallback<UserPostResponse>(){
                    override fun onResponse(
                        response: Response<UserPostResponse>, isSuccess: Boolean, message: String
                    ) {
                        // SUCCESS is posted whatever isSuccess says; for a non-2xx response body()
                        // is null, so observers can get SUCCESS with null data.
                        userPostsLiveData.postValue(Resource(Status.SUCCESS, data = response.body(), message = null))

                    }
                    override fun onError(isSuccess: Boolean, message: String?) {
                        // The message may be null here, so observers must handle an ERROR without
                        // text.
                        userPostsLiveData.postValue(Resource(Status.ERROR, data = null, message = message))
                    }
                })
        }

    fun loadUserProfile(userId: String) {
        userProfileLiveData.postValue(Resource(Status.LOADING, data = null, message = null))

        remoteRepository.getUserProfile(preferenceHelper.getAuthToken()!!, userId, "",true, true, true, true, true)
            .enqueue(object : ApiCallback<UserProfileResponse>(){
                override fun onResponse(
                    response: Response<UserProfileResponse>, isSuccess: Boolean, message: String
                ) {
                    // When isSuccess is false, neither SUCCESS nor ERROR is posted, so observers
                    // keep seeing LOADING for this request.
                    if(isSuccess)
                        // Unlike the other two loaders, the callback's message is kept in the
                        // SUCCESS resource.
                        userProfileLiveData.postValue(Resource(Status.SUCCESS, data = response.body(), message = message))
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    userProfileLiveData.postValue(Resource(Status.ERROR, data = null, message = message))
                }
            })



    }

    fun loadPostLikes(postId: Long) {
        postLikesLiveData.postValue(Resource(Status.LOADING, data = null, message = null))

        remoteRepository.getPostLikes(preferenceHelper.getAuthToken()!!,postId)
            .enqueue(object : ApiCallback<List<CreatePostResponse>>(){
                override fun onResponse(
                    response: Response<List<CreatePostResponse>>, isSuccess: Boolean, message: String
                ) {
                    // As in loadUserPosts, isSuccess is ignored, so a failed HTTP response still
                    // yields SUCCESS, possibly with a null list.
                    postLikesLiveData.postValue(Resource(Status.SUCCESS, data = response.body(), message = null))

                }
                override fun onError(isSuccess: Boolean, message: String?) {
                    postLikesLiveData.postValue(Resource(Status.ERROR, data = null, message = message))
                }
            })
    }
}
