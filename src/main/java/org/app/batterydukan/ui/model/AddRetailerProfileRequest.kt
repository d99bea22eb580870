package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A retailer's business profile as it is submitted: outlet, role, description, GST number and the
 * URLs of the uploaded business card and shop photo.
 */
@Keep
data class AddRetailerProfileRequest(
    var userId: String? = null,
    var typeRoleId: String? = null,
    var outletName: String? = null,
    var bizDesc: String? = null,
    var gstNumber: String? = null,
    var bizCardImgUrl: String? = null,
    var shopPhotoImgUrl: String? = null
)
