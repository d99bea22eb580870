/*
 * Wraps RemoteRepository calls for the business-details screen, handing each request to load
 * together with the MutableLiveData that should receive its Resource states. fetchProfile must run
 * before fetchRoles, because it stores the type id that the role request sends. All four submit
 * methods post to the same submitResult, so the screen observes one stream whatever business type
 * it submits.
 */
package org.app.batterydukan.ui.main.onboard.businessDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.app.shared.network.callback.load
import core.app.shared.network.repository.RemoteRepository
import org.app.batterydukan.ui.model.AddCompanyProfileRequest
import org.app.batterydukan.ui.model.AddRetailerProfileRequest
import org.app.batterydukan.ui.model.AddServiceCenterRequest
import org.app.batterydukan.ui.model.AddSupplierRequest
import org.app.batterydukan.ui.model.BaseProfileSubmitResponse
import org.app.batterydukan.ui.model.BrandsResponse
import org.app.batterydukan.ui.model.RetailerProfileModel
import org.app.batterydukan.ui.model.RoleListModel
import org.app.batterydukan.utils.Resource

/**
 * The business-details screen's calls: the stored profile of the user's business type with the
 * brands to choose from, the roles of that type, and the submit of each type's profile.
 */
class CompanyOrBrandViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    /**
     * Each field is the target that load fills for one kind of request; the screen observes these
     * rather than getting return values.
     */
    val retailerProfile = MutableLiveData<Resource<RetailerProfileModel>>()
    val roles = MutableLiveData<Resource<RoleListModel>>()
    val submitResult = MutableLiveData<Resource<BaseProfileSubmitResponse>>()
    val brands = MutableLiveData<Resource<BrandsResponse>>()

    /** The business type given to fetchProfile; roles are those of this type. */
    private var typeId = ""

    fun fetchProfile(token: String, typeId: String) {
        // Stored before the requests start, so a later fetchRoles uses the same type.
        this.typeId = typeId
        load(remoteRepository.service.api.getProfile(token, typeId), retailerProfile)
        // Brands are requested alongside the profile and do not depend on the type id.
        load(remoteRepository.getBrands(token), brands)
    }

    /**
     * Depends on fetchProfile having run first; otherwise the initial value of typeId is sent.
     */
    fun fetchRoles(token: String) = load(remoteRepository.getRoleList(token, typeId), roles)

    /**
     * The four submit methods differ only in the request type they pass to addProfile; every
     * result lands in submitResult.
     */
    fun submitRetailerProfile(token: String, request: AddRetailerProfileRequest) =
        load(remoteRepository.addProfile(token, request), submitResult)

    fun submitSupplierProfile(token: String, request: AddSupplierRequest) =
        load(remoteRepository.addProfile(token, request), submitResult)

    fun submitCompanyProfile(token: String, request: AddCompanyProfileRequest) =
        load(remoteRepository.addProfile(token, request), submitResult)

    fun submitServiceCenterProfile(token: String, request: AddServiceCenterRequest) =
        load(remoteRepository.addProfile(token, request), submitResult)
}
