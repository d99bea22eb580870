/*
 * Wraps the Retrofit interface held by RetrofitService. Each method forwards its arguments
 * unchanged to the ApiService method of the same name and returns the Call unexecuted. The caller
 * still has to enqueue or execute it, as load in ApiCallback does by enqueuing.
 */
package core.app.shared.network.repository

import org.app.batterydukan.ui.model.AddCompanyProfileRequest
import org.app.batterydukan.ui.model.AddRetailerProfileRequest
import org.app.batterydukan.ui.model.AddServiceCenterRequest
import org.app.batterydukan.ui.model.AddSupplierRequest

/**
 * The app's access to the backend: service.api is the Retrofit interface; the methods below are
 * the calls that view models make through the repository itself.
 */
class RemoteRepository(val service: RetrofitService) {

    fun getRoleList(token: String, typeId: String) = service.api.getRoleList(token, typeId)

    fun getBussinessProfile(token: String, userId: String) = service.api.getBussinessProfile(token, userId)

    /**
     * Kotlin resolves these four overloads by the declared type of the request, and each reaches
     * its own business-profile endpoint.
     */
    fun addProfile(token: String, request: AddRetailerProfileRequest) = service.api.addProfile(token, request)

    fun addProfile(token: String, request: AddSupplierRequest) = service.api.addProfile(token, request)

    fun addProfile(token: String, request: AddCompanyProfileRequest) = service.api.addProfile(token, request)

    fun addProfile(token: String, request: AddServiceCenterRequest) = service.api.addProfile(token, request)

    fun getBrands(token: String) = service.api.getBrands(token)

    fun getUserPosts(token: String, userId: String) = service.api.getUserPosts(token, userId)

    /**
     * The five adjacent Booleans are matched by position only, so two swapped arguments still
     * compile and silently send the wrong flags.
     */
    fun getUserProfile(
        token: String, userId: String, hashTag: String,
        address: Boolean, groups: Boolean, followers: Boolean, following: Boolean, business: Boolean
    ) = service.api.getUserProfile(token, userId, hashTag, address, groups, followers, following, business)

    fun getPostLikes(token: String, postId: Long) = service.api.getPostLikes(token, postId)

    /**
     * MutableMap is how Kotlin sees ApiService's java.util.Map parameter. The map goes out as a
     * JSON object.
     */
    fun subscribeToMyNetwork(token: String, request: MutableMap<String, String>) =
        service.api.subscribeToMyNetwork(token, request)
}
