/*
 * Runs five remote requests and publishes each one's progress and outcome in its own LiveData for
 * observing screens. Every request method follows the same path: post LOADING, read the auth token
 * from preferenceHelper, enqueue the API call with an ApiCallback, then post SUCCESS with the
 * response body or ERROR with the message. preferenceHelper must be assigned before any request
 * method runs, because reading an uninitialised lateinit property throws, and a null token throws
 * at the !! assertion.
 */
package org.app.batterydukan.ui.main.obnovel

import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status
import org.app.batterydukan.common.prefs.PreferenceHelper
import core.app.shared.network.callback.ApiCallback
import core.app.shared.network.repository.RemoteRepository

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import org.app.batterydukan.ui.model.BrandReportResponse
import org.app.batterydukan.ui.model.InventoryRequest
import org.app.batterydukan.ui.model.InventoryResponse
import org.app.batterydukan.ui.model.ModelReportResponse
import org.app.batterydukan.ui.model.ProductSearchResponse
import org.app.batterydukan.ui.model.SerialSearchRequest
import org.app.batterydukan.ui.model.SerialSearchResponse

import retrofit2.Response

class ObnovelViewModel(private val remoteRepository: RemoteRepository): ViewModel(),LifecycleObserver{
    /**
     * Assigned from outside after construction, since the constructor only takes the repository.
     */
    lateinit var preferenceHelper: PreferenceHelper
    /**
     * Each LiveData is written with postValue, which can be called from any thread. If several
     * values are posted before the main thread runs, observers see only the last one, so a fast
     * reply can hide LOADING.
     */
    val productSearchResult = MutableLiveData< Resource<ProductSearchResponse> >()
    val inventoryResult = MutableLiveData< Resource<InventoryResponse> >()
    val modelReportResult = MutableLiveData< Resource<ModelReportResponse> >()
    val brandReportResult = MutableLiveData< Resource<BrandReportResponse> >()
    val serialSearchResult = MutableLiveData< Resource<SerialSearchResponse> >()

    fun searchProducts(query:String, offset:Int, limit:Int){
        // LOADING is posted before the call is enqueued, so observers can show progress while the
        // request is pending.
        productSearchResult.postValue(Resource(Status.LOADING, null, null))
        val token = preferenceHelper.getAuthToken()!!
        // The API takes its arguments in the order token, offset, limit, query, which differs from
        // this method's parameter order. Two overlapping searches post in the order they complete,
        // so an older reply arriving later replaces a newer one.
        remoteRepository.service.api.getProductBySearch(
            token, offset, limit, query
        ).enqueue(
            object : ApiCallback<ProductSearchResponse>() {
                override fun onResponse(
                    response: Response<ProductSearchResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    // Only a response flagged successful is posted from here; a response not
                    // flagged successful posts nothing.
                    if (isSuccess) {
                        productSearchResult.postValue(Resource(Status.SUCCESS,response.body(),message))
                    }
                }

                // The message can be null, and it is posted as the ERROR message as it is.
                override fun onError(isSuccess: Boolean, message: String?) {
                    productSearchResult.postValue(Resource(Status.ERROR,null,message))
                }
            })
    }

    /**
     * fromDate and toDate may be null and are passed through unchanged after the fixed flags.
     */
    fun fetchModelReport(fromDate:String?, toDate:String?){
        modelReportResult.postValue(Resource(Status.LOADING, null, null))
        val token = preferenceHelper.getAuthToken()!!
        // The flag values are fixed for every call, so only the dates change between model report
        // requests.
        remoteRepository.service.api.getStockReportByModel(
            token, true,
            true,
            false,
            true,
            true,
            true,
            fromDate,
            toDate
        ).enqueue(
            object : ApiCallback<ModelReportResponse>() {
                override fun onResponse(
                    response: Response<ModelReportResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        modelReportResult.postValue(Resource(Status.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    modelReportResult.postValue(Resource(Status.ERROR,null,message))
                }
            })
    }

    /**
     * The request object is sent as it is; this method does not validate it.
     */
    fun updateInventory(inventoryRequest:InventoryRequest){
        inventoryResult.postValue(Resource(Status.LOADING, null, null))
        val token = preferenceHelper.getAuthToken()!!
        remoteRepository.service.api.updateInventory(
            token, inventoryRequest
        ).enqueue(
            object : ApiCallback<InventoryResponse>() {
                override fun onResponse(
                    response: Response<InventoryResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        inventoryResult.postValue(Resource(Status.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    inventoryResult.postValue(Resource(Status.ERROR,null,message))
                }
            })
    }

    fun fetchBrandReport(fromDate:String?, toDate:String?){
        brandReportResult.postValue(Resource(Status.LOADING, null, null))
        val token = preferenceHelper.getAuthToken()!!
        // This call takes five fixed flags where the model report takes six, so the two report
        // calls are not interchangeable.
        remoteRepository.service.api.getStockReportByBrand(
            token, true,
            false,
            true,
            true,
            true,
            fromDate,
            toDate
        ).enqueue(
            object : ApiCallback<BrandReportResponse>() {
                override fun onResponse(
                    response: Response<BrandReportResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        brandReportResult.postValue(Resource(Status.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    brandReportResult.postValue(Resource(Status.ERROR,null,message))
                }
            })
    }

    /**
     * Reuses the same LOADING, SUCCESS and ERROR path as the other methods, keyed only by the
     * request object.
     */
    fun searchSerial(serialSearchRequest:SerialSearchRequest){
        serialSearchResult.postValue(Resource(Status.LOADING, null, null))
        val token = preferenceHelper.getAuthToken()!!
        remoteRepository.service.api.searchSerialNo(
            token, serialSearchRequest
        ).enqueue(
            object : ApiCallback<SerialSearchResponse>() {
                override fun onResponse(
                    response: Response<SerialSearchResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        serialSearchResult.postValue(Resource(Status.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    serialSearchResult.postValue(Resource(Status.ERROR,null,message))
                }
            })
    }

}
