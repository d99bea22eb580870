package org.app.batterydukan.ui.main.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import core.app.shared.network.callback.load
import core.app.shared.network.repository.RemoteRepository

import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.FollowRequestModel
import org.app.batterydukan.ui.model.FollowResponse
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.app.batterydukan.ui.model.SuggestionResponse
import org.app.batterydukan.utils.Resource


/**
 * Follow suggestions, follow and unfollow, and a user's counts. Each call posts LOADING, then one
 * SUCCESS or ERROR into its stream. The follow stream is followLiveData (HomeFragment) and
 * followResponseLiveData() (NetworkFragment); the unfollow stream is unfollowLiveData and
 * baseResponseLiveData().
 */
class NetworkViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    /**
     * Must be assigned before any call, or token() throws UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: PreferenceHelper

    val followLiveData = MutableLiveData<Resource<FollowResponse>>()
    val unfollowLiveData = MutableLiveData<Resource<BaseResponse>>()
    private val userLiveData = MutableLiveData<Resource<NetworkUserResponse>>()
    private val suggestionLiveData = MutableLiveData<Resource<SuggestionResponse>>()

    /** Set when a page of suggestions says it is the last; resetPagination clears it. */
    private var isLastPage = false

    /**
     * Returns the same object as followLiveData, so both observers see every follow result.
     */
    fun followResponseLiveData(): LiveData<Resource<FollowResponse>> = followLiveData

    /**
     * The same object as unfollowLiveData.
     */
    fun baseResponseLiveData(): LiveData<Resource<BaseResponse>> = unfollowLiveData

    fun userResponseLiveData(): LiveData<Resource<NetworkUserResponse>> = userLiveData

    fun suggestionResponseLiveData(): LiveData<Resource<SuggestionResponse>> = suggestionLiveData

    /**
     * Call this before loading from the first page again. Otherwise loadSuggestions does nothing
     * once a last page has been seen.
     */
    fun resetPagination() {
        isLastPage = false
    }

    /** Loads a page of suggestions unless the last page was already loaded. */
    fun loadSuggestions(page: Int, size: Int) {
        // After the last page, calls post nothing, not even LOADING.
        if (isLastPage) return
        // The flag is set from the body before SUCCESS is posted, so an observer asking for more
        // already sees it.
        load(remoteRepository.service.api.getSuggestions(token(), page, size), suggestionLiveData) { isLastPage = it.last }
    }

    fun followUser(request: FollowRequestModel) {
        // The request model goes to the server unchanged.
        load(remoteRepository.service.api.followUser(token(), request), followLiveData)
    }

    fun unfollowUser(userId: String) {
        // Unfollows by user id; the result goes to unfollowLiveData.
        load(remoteRepository.service.api.unfollowUser(token(), userId), unfollowLiveData)
    }

    fun loadUser(userId: String) {
        // The user with counts is posted to userLiveData.
        load(remoteRepository.service.api.getNetworkUser(token(), userId), userLiveData)
    }

    /**
     * Throws NullPointerException when no token is saved, instead of sending an empty one.
     */
    private fun token(): String = preferenceHelper.authToken!!
}
