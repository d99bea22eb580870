/*
 * Each method starts one or two requests through the shared load helper, and each request is bound
 * to its own LiveData. preferenceHelper is set after construction and must be set before any call,
 * because every request reads the token from it and loadProfile also reads the user id.
 */
package org.app.batterydukan.ui.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.load
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.ForceUpdateResponse
import org.app.batterydukan.ui.model.GroupIdList
import org.app.batterydukan.ui.model.ProductResultResponse
import org.app.batterydukan.ui.model.SearchProductRequest
import org.app.batterydukan.ui.model.UserPersonalizeResponse
import org.app.batterydukan.ui.model.UserProfileResponse
import org.app.batterydukan.utils.Resource

/**
 * The home screen's data: the signed-in user's profile, what is shown for them (product types and
 * the released app versions), the feed and the product search. Each stream gets LOADING, then
 * SUCCESS with the body or ERROR with the message.
 */
class HomeViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    /**
     * Not a constructor parameter, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: PreferenceHelper

    val userProfileLiveData = MutableLiveData<Resource<UserProfileResponse>>()
    val personalizeLiveData = MutableLiveData<Resource<UserPersonalizeResponse>>()
    val forceUpdateLiveData = MutableLiveData<Resource<ForceUpdateResponse>>()
    /**
     * Both loadFeeds and loadFeedsByGroups post here, so an observer cannot tell which request a
     * result came from. The value left in the stream is from whichever request finished last.
     */
    val feedsLiveData = MutableLiveData<Resource<List<CreatePostResponse>>>()
    val searchResult = MutableLiveData<Resource<ProductResultResponse>>()

    private val token get() = preferenceHelper.getAuthToken().orEmpty()

    /**
     * The empty string and the five true flags are passed as they stand to the repository's
     * getUserProfile.
     */
    fun loadProfile() = load(
        remoteRepository.getUserProfile(token, preferenceHelper.getUserId().orEmpty(), "", true, true, true, true, true),
        userProfileLiveData
    )

    /**
     * The two requests run independently. Either may finish first, and each one updates only its
     * own stream.
     */
    fun loadHomeData() {
        load(remoteRepository.service.api.getUserPersonalize(token), personalizeLiveData)
        load(remoteRepository.service.api.getForceUpdate(token), forceUpdateLiveData)
    }

    fun loadFeeds(page: Int, size: Int) =
        load(remoteRepository.service.api.getFeeds(token, page, size), feedsLiveData)

    fun loadFeedsByGroups(groups: GroupIdList) =
        load(remoteRepository.service.api.getFeedsByGroups(token, groups), feedsLiveData)

    /**
     * No paging state is kept here; the caller passes the page and size on each call.
     */
    fun searchProducts(page: Int, size: Int, request: SearchProductRequest) =
        load(remoteRepository.service.api.searchProducts(token, page, size, request), searchResult)
}
