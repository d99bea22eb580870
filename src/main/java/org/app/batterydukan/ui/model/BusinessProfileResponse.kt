/*
 * Shapes of a stored business profile. The outer response has one nullable section per business
 * type, and each section holds that type's text fields, its image URLs and its role as a
 * RoleModel.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A user's stored business profile: the section of the user's business type is filled, the
 * others are null.
 */
@Keep
data class BusinessProfileResponse(
    var status: Int? = null,
    var message: String? = null,
    var companyProfile: CompanyProfile? = null,
    var retailerProfile: RetailerProfile? = null,
    var serviceCenterProfile: ServiceCenterProfile? = null,
    var supplierProfile: SupplierProfile? = null
)

/**
 * The role sits under typeRole here, while the other three sections name it typeRoleId.
 */
@Keep
data class CompanyProfile(
    var bizDesc: String? = null,
    var designation: String? = null,
    var bizCardImgUrl: String? = null,
    var brand: BrandModel? = null,
    var typeRole: RoleModel? = null
)

/**
 * typeRoleId holds a whole RoleModel, not the plain id string that AddRetailerProfileRequest
 * sends.
 */
@Keep
data class RetailerProfile(
    var outletName: String? = null,
    var gstNumber: String? = null,
    var bizDesc: String? = null,
    var bizCardImgUrl: String? = null,
    var shopPhotoImgUrl: String? = null,
    var typeRoleId: RoleModel? = null
)

@Keep
data class ServiceCenterProfile(
    var firmName: String? = null,
    var gstNumber: String? = null,
    var bizDesc: String? = null,
    var bizCardImgUrl: String? = null,
    var photoServiceCenterImgUrl: String? = null,
    var typeRoleId: RoleModel? = null
)

/**
 * The card image is named businessCardImgUrl here, not bizCardImgUrl as in AddSupplierRequest, and
 * firstName again holds the firm name.
 */
@Keep
data class SupplierProfile(
    var firstName: String? = null,
    var gstNumber: String? = null,
    var bizDesc: String? = null,
    var businessCardImgUrl: String? = null,
    var typeRoleId: RoleModel? = null
)
