package org.app.batterydukan.ui.main.profile.userProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.load
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.PostalCodeResponse
import org.app.batterydukan.ui.model.UpdateUserDetail
import org.app.batterydukan.ui.model.UserAddressRequest
import org.app.batterydukan.ui.model.UserProfileResponse
import org.app.batterydukan.utils.Resource

/**
 * The signed-in user's profile: loads it when it is first observed, saves name, phone and email
 * (updateResultLiveData) and the address (saveResultLiveData), and looks up a pincode's post
 * offices (postalCodeLiveData). Each request posts LOADING, then SUCCESS or ERROR.
 */
class ProfileViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    /** Set by the view-model factory; every request reads the token from it. */
    lateinit var preferenceHelper: PreferenceHelper

    val postalCodeLiveData = MutableLiveData<Resource<PostalCodeResponse>>()
    private val userProfileLiveData = MutableLiveData<Resource<UserProfileResponse>>()
    private val updateResultLiveData = MutableLiveData<Resource<BaseResponse>>()
    private val saveResultLiveData = MutableLiveData<Resource<BaseResponse>>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Set before the request starts, so later calls to userProfileLiveData reuse the stream
     * instead of reloading.
     */
    private var profileRequested = false

    fun postalCodeLiveData(): LiveData<Resource<PostalCodeResponse>> = postalCodeLiveData

    fun updateResultLiveData(): LiveData<Resource<BaseResponse>> = updateResultLiveData

    fun saveResultLiveData(): LiveData<Resource<BaseResponse>> = saveResultLiveData

    fun setLoading(loading: Boolean) {
        loadingLiveData.value = loading
    }

    /** The user's profile, loaded on the first call. */
    fun userProfileLiveData(): LiveData<Resource<UserProfileResponse>> {
        // Only the first call starts a load; later observers get the stored value. loadUserProfile
        // itself reloads every time.
        if (!profileRequested) loadUserProfile()
        return userProfileLiveData
    }

    fun loadUserProfile() {
        profileRequested = true
        // The !! throws if no token or user id is stored, so this runs only after sign-in.
        load(remoteRepository.getUserProfile(
            preferenceHelper.getAuthToken()!!, preferenceHelper.getUserId()!!, "", true, true, true, true, true
        ), userProfileLiveData)
    }

    fun checkPincode(pincode: String) {
        // Unlike loadUserProfile, a missing token is passed on as null here rather than throwing.
        load(remoteRepository.service.api.checkPincode(preferenceHelper.getAuthToken(), pincode), postalCodeLiveData)
    }

    fun updateAddress(request: UserAddressRequest) {
        load(remoteRepository.service.api.updateAddress(preferenceHelper.getAuthToken(), request), saveResultLiveData)
    }

    fun updateUserDetail(detail: UpdateUserDetail) {
        load(remoteRepository.service.api.updateUserDetail(preferenceHelper.getAuthToken(), detail), updateResultLiveData)
    }
}
