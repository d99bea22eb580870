/*
 * Requests role lists, a business profile and brands, and submits four kinds of profile requests,
 * all through RemoteRepository calls queued with ApiCallback handlers. Each outcome is wrapped in
 * a Resource carrying a Status, the response body and a message. That Resource is posted to a
 * MutableLiveData that screens read through the matching getter. Callbacks use postValue, so
 * results are handed to the main thread. The four add methods share one submit LiveData, and
 * fetchBusinessProfile needs preferenceHelper assigned before it runs.
 */
package org.app.batterydukan.ui.main.profile.businesssProfile

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import core.app.shared.network.callback.ApiCallback
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status

import org.app.batterydukan.ui.model.AddCompanyProfileRequest
import org.app.batterydukan.ui.model.AddRetailerProfileRequest
import org.app.batterydukan.ui.model.AddServiceCenterRequest
import org.app.batterydukan.ui.model.AddSupplierRequest
import org.app.batterydukan.ui.model.BaseProfileSubmitResponse
import org.app.batterydukan.ui.model.BrandsResponse
import org.app.batterydukan.ui.model.BusinessProfileResponse
import org.app.batterydukan.ui.model.CompanyProfileResponse
import org.app.batterydukan.ui.model.RetailerProfileResponse
import org.app.batterydukan.ui.model.RoleListModel
import org.app.batterydukan.ui.model.ServiceCenterProfileResponse
import org.app.batterydukan.ui.model.SupplierProfileResponse

import retrofit2.Response

import timber.log.Timber

/**
 * Holds one LiveData per request kind; each request method enqueues a call and returns at once, so
 * results reach observers only through those holders.
 */
class BusinessProfileViewModel(
    private val remoteRepository: RemoteRepository
)
    : ViewModel(),
    LifecycleObserver {
    /**
     * Set by the view-model factory when it creates this view model; fetchBusinessProfile reads
     * the token and the user id from it.
     */
    lateinit var preferenceHelper: PreferenceHelper
  /**
   * Starts with no value; fetchBusinessProfile posts LOADING, then SUCCESS or ERROR, on each call.
   */
  private val businessProfileLiveData: MutableLiveData<Resource<BusinessProfileResponse>> =
        MutableLiveData()
    private val companyProfileLiveData: MutableLiveData<Resource<CompanyProfileResponse>> =
        MutableLiveData()
    private val serviceCenterProfileLiveData: MutableLiveData<Resource<ServiceCenterProfileResponse>> =
        MutableLiveData()
    private val supplierProfileLiveData: MutableLiveData<Resource<SupplierProfileResponse>> =
        MutableLiveData()
    private val retailerProfileLiveData: MutableLiveData<Resource<RetailerProfileResponse>> =
        MutableLiveData()
    /**
     * Written by fetchRoleList, which posts no LOADING first, so observers see only SUCCESS or
     * ERROR from it.
     */
    private var roleListLiveData: MutableLiveData<Resource<RoleListModel>> =
        MutableLiveData()
    /**
     * Shared by all four add methods, so an observer sees the outcome of whichever submit answered
     * last and cannot tell from it which request type produced it.
     */
    private var baseProfileSubmitLiveData: MutableLiveData<Resource<BaseProfileSubmitResponse>> =
        MutableLiveData()
    /**
     * Written by fetchBrands, which also posts no LOADING state before its request.
     */
    private val brandsLiveData: MutableLiveData<Resource<BrandsResponse>> =
        MutableLiveData()

    /**
     * Queues the role-list request for typeId and returns immediately; the result arrives later in
     * roleListLiveData.
     */
    fun fetchRoleList(accessToken: String, typeId: String) {
        remoteRepository.getRoleList(accessToken, typeId)
            .enqueue(object : ApiCallback<RoleListModel>() {
                override fun onResponse(
                    response: Response<RoleListModel>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        // Posts SUCCESS only when ApiCallback reports isSuccess as true; with false
                        // nothing is posted, so observers keep the previous value.
                        roleListLiveData.postValue(Resource(Status.SUCCESS, response.body(), message))
                    }
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    // errorBody may be null, so observers of the ERROR state must accept a null
                    // message.
                    roleListLiveData.postValue(Resource(Status.ERROR, null, errorBody))
                }
            })
    }

    /**
     * Returns the mutable holder itself, so a caller can post to it as well as observe it; the add
     * methods also write through this getter.
     */
    fun getBaseProfileSubmitLiveData(): MutableLiveData<Resource<BaseProfileSubmitResponse>> {
        return baseProfileSubmitLiveData
    }

    fun fetchBusinessProfile() {
        // Posted before the request is queued. postValue hands only the latest pending value to
        // the main thread, so if SUCCESS is posted before the main thread runs, observers get
        // SUCCESS alone and never see LOADING.
        getBusinessProfileLiveData().postValue(Resource(Status.LOADING, null, null))
        // Needs preferenceHelper assigned and both authToken and userId non-null. Otherwise the
        // lateinit access or the !! operator throws before any request is made, and LOADING stays
        // the last posted value.
        remoteRepository.getBussinessProfile(preferenceHelper.authToken!!, preferenceHelper.userId!!)
            .enqueue(object : ApiCallback<BusinessProfileResponse>() {
                override fun onResponse(
                    response: Response<BusinessProfileResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    // Same rule as the other callbacks: the SUCCESS value is posted only when
                    // isSuccess is true.
                    if (isSuccess) {
                        getBusinessProfileLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBusinessProfileLiveData().postValue(Resource(Status.ERROR, null, errorBody))
                }
            })
    }

    fun getBrandsLiveData(): MutableLiveData<Resource<BrandsResponse>> {
        return brandsLiveData
    }

      /**
       * fetchBusinessProfile posts each of its states through this getter rather than the field.
       */
      fun getBusinessProfileLiveData(): MutableLiveData<Resource<BusinessProfileResponse>> {return businessProfileLiveData}

    fun getCompanyProfileLiveData(): MutableLiveData<Resource<CompanyProfileResponse>> {
        return companyProfileLiveData
    }

    fun getRetailerProfileLiveData(): MutableLiveData<Resource<RetailerProfileResponse>> {
        return retailerProfileLiveData
    }

    fun getRoleListLiveData(): MutableLiveData<Resource<RoleListModel>> {
        return roleListLiveData
    }

    fun getServiceCenterProfileLiveData(): MutableLiveData<Resource<ServiceCenterProfileResponse>> {
        return serviceCenterProfileLiveData
    }

    fun getSupplierProfileLiveData(): MutableLiveData<Resource<SupplierProfileResponse>> {
        return supplierProfileLiveData
    }

    /**
     * Posts LOADING, then sends the retailer request through the same addProfile call the other
     * add methods use; SUCCESS or ERROR then goes to the shared submit LiveData.
     */
    fun addRetailerProfile(accessToken:String,addRetailerProfileRequest: AddRetailerProfileRequest) {
        getBaseProfileSubmitLiveData().postValue(Resource(Status.LOADING, null, null))
        remoteRepository.addProfile(accessToken,addRetailerProfileRequest)
            .enqueue(object : ApiCallback<BaseProfileSubmitResponse>() {
                override fun onResponse(
                    response: Response<BaseProfileSubmitResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        getBaseProfileSubmitLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                    // Runs after the isSuccess check, so the body is logged for both outcomes; a
                    // null body is printed as the text null.
                    Timber.d("--------------------${response.body()}----------------------")
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBaseProfileSubmitLiveData().postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorBody
                        )
                    )
                    // Logged after the ERROR value is posted; a null errorBody is printed as null.
                    Timber.d("--------------------${errorBody}----------------------")
                }
            })
    }
    /**
     * Same callback handling as addRetailerProfile but without a LOADING post. The submit LiveData
     * therefore keeps its previous value, which may be an earlier SUCCESS, until this response
     * arrives.
     */
    fun addSupplierProfile(accessToken: String,addSupplierRequest: AddSupplierRequest) {
       remoteRepository.addProfile(accessToken,addSupplierRequest)
            .enqueue(object : ApiCallback<BaseProfileSubmitResponse>() {
                override fun onResponse(
                    response: Response<BaseProfileSubmitResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        getBaseProfileSubmitLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                    Timber.d("--------------------${response.body()}----------------------")
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBaseProfileSubmitLiveData().postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorBody
                        )
                    )
                    Timber.d("--------------------${errorBody}----------------------")
                }
            })
    }
    /**
     * Sends the company request; like addSupplierProfile it posts no LOADING first, so observers
     * see only the final SUCCESS or ERROR.
     */
    fun addCompanyProfile(accessToken: String,addCompanyProfileRequest: AddCompanyProfileRequest) {
        remoteRepository.addProfile(accessToken,addCompanyProfileRequest)
            .enqueue(object : ApiCallback<BaseProfileSubmitResponse>() {
                override fun onResponse(
                    response: Response<BaseProfileSubmitResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        getBaseProfileSubmitLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                    Timber.d("--------------------${response.body()}----------------------")
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBaseProfileSubmitLiveData().postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorBody
                        )
                    )
                    Timber.d("--------------------${errorBody}----------------------")
                }
            })
    }

    /**
     * Sends the service center request with the same handling as the other add methods and no
     * LOADING post; its result overwrites whatever an earlier submit left in the shared LiveData.
     */
    fun addServiceCenterProfile(accessToken: String,addServiceCenterRequest: AddServiceCenterRequest) {
        remoteRepository.addProfile(accessToken,addServiceCenterRequest)
            .enqueue(object : ApiCallback<BaseProfileSubmitResponse>() {
                override fun onResponse(
                    response: Response<BaseProfileSubmitResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        getBaseProfileSubmitLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                    Timber.d("--------------------${response.body()}----------------------")
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBaseProfileSubmitLiveData().postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorBody
                        )
                    )
                    Timber.d("--------------------${errorBody}----------------------")
                }
            })
    }

    /**
     * Takes the access token as a parameter instead of reading preferenceHelper, so it does not
     * depend on that field being assigned.
     */
    fun fetchBrands(accessToken: String) {
        remoteRepository.getBrands(accessToken)
            .enqueue(object : ApiCallback<BrandsResponse>() {
                override fun onResponse(
                    response: Response<BrandsResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    // SUCCESS is posted only when isSuccess is true; when it is false, only the log
                    // line runs.
                    if (isSuccess) {
                        getBrandsLiveData().postValue(
                            Resource(
                                Status.SUCCESS, response.body(), message
                            )
                        )
                    }
                    // Logs the body whether or not SUCCESS was posted, which helps when isSuccess
                    // is false and nothing reached the LiveData.
                    Timber.d("--------------------${response.body()}----------------------")
                }

                override fun onError(isSuccess: Boolean, errorBody: String?) {
                    getBrandsLiveData().postValue(
                        Resource(
                            Status.ERROR,
                            null,
                            errorBody
                        )
                    )
                    // Logged after the ERROR value is posted, the same pattern the add methods
                    // follow.
                    Timber.d("--------------------${errorBody}----------------------")
                }
            })
    }

}
