package org.app.batterydukan.ui.main.obnovel

import shared.base.core.data.Resource
import shared.base.core.data.Status2
import shared.base.core.module.prefs.PreferenceHelper
import shared.base.core.remote.api.ApiCallback
import shared.base.core.remote.repository.RemoteRepository

import g.o.j_2
import g.o.q_2
import g.o.w

import org.app.batterydukan.ui.model.BrandReportResponse
import org.app.batterydukan.ui.model.InventoryRequest
import org.app.batterydukan.ui.model.InventoryResponse
import org.app.batterydukan.ui.model.ModelReportResponse
import org.app.batterydukan.ui.model.ProductSearchResponse
import org.app.batterydukan.ui.model.SerialSearchRequest
import org.app.batterydukan.ui.model.SerialSearchResponse

import retrofit2.Response

/**
 * Each request posts LOADING to its own result holder first, then SUCCESS with the body or ERROR
 * with the message. A response whose isSuccess is false posts nothing further.
 */
class ObnovelViewModel(private val remoteRepository: RemoteRepository): w(),j_2{
    /**
     * This must be assigned before any request method runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: PreferenceHelper
    val productSearchResult = q_2< Resource<ProductSearchResponse> >()
    val inventoryResult = q_2< Resource<InventoryResponse> >()
    val modelReportResult = q_2< Resource<ModelReportResponse> >()
    val brandReportResult = q_2< Resource<BrandReportResponse> >()
    val serialSearchResult = q_2< Resource<SerialSearchResponse> >()

    fun searchProducts(query:String, offset:Int, limit:Int){
        productSearchResult.a(Resource(Status2.LOADING, null, null))
        // This throws if no token is stored. LOADING has already been posted by then, so observers
        // see LOADING with no follow-up.
        val token = preferenceHelper.getToken()!!
        remoteRepository.service.api.getProductBySearch(
            token, offset, limit, query
        ).enqueue(
            object : ApiCallback<ProductSearchResponse>() {
                override fun onResult(
                    response: Response<ProductSearchResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        // The body can be null even on success, so observers must handle SUCCESS
                        // with null data.
                        productSearchResult.a(Resource(Status2.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    // Any message given to onError is passed through unchanged, and it may be
                    // null.
                    productSearchResult.a(Resource(Status2.ERROR,null,message))
                }
            })
    }

    fun fetchModelReport(fromDate:String?, toDate:String?){
        modelReportResult.a(Resource(Status2.LOADING, null, null))
        val token = preferenceHelper.getToken()!!
        // These flags are positional and must stay in the same order as the API method's
        // parameters. Swapping two of them still compiles but changes the query.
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
                override fun onResult(
                    response: Response<ModelReportResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        modelReportResult.a(Resource(Status2.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    modelReportResult.a(Resource(Status2.ERROR,null,message))
                }
            })
    }

    fun updateInventory(inventoryRequest:InventoryRequest){
        inventoryResult.a(Resource(Status2.LOADING, null, null))
        val token = preferenceHelper.getToken()!!
        remoteRepository.service.api.updateInventory(
            token, inventoryRequest
        ).enqueue(
            object : ApiCallback<InventoryResponse>() {
                override fun onResult(
                    response: Response<InventoryResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        inventoryResult.a(Resource(Status2.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    inventoryResult.a(Resource(Status2.ERROR,null,message))
                }
            })
    }

    fun fetchBrandReport(fromDate:String?, toDate:String?){
        brandReportResult.a(Resource(Status2.LOADING, null, null))
        val token = preferenceHelper.getToken()!!
        // This call takes five flags where the model report takes six. Keep each list matched to
        // its own API signature.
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
                override fun onResult(
                    response: Response<BrandReportResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        brandReportResult.a(Resource(Status2.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    brandReportResult.a(Resource(Status2.ERROR,null,message))
                }
            })
    }

    fun searchSerial(serialSearchRequest:SerialSearchRequest){
        serialSearchResult.a(Resource(Status2.LOADING, null, null))
        val token = preferenceHelper.getToken()!!
        remoteRepository.service.api.searchSerialNo(
            token, serialSearchRequest
        ).enqueue(
            object : ApiCallback<SerialSearchResponse>() {
                override fun onResult(
                    response: Response<SerialSearchResponse>,
                    isSuccess: Boolean,
                    message: String
                ) {
                    if (isSuccess) {
                        serialSearchResult.a(Resource(Status2.SUCCESS,response.body(),message))
                    }
                }

                override fun onError(isSuccess: Boolean, message: String?) {
                    serialSearchResult.a(Resource(Status2.ERROR,null,message))
                }
            })
    }

}
