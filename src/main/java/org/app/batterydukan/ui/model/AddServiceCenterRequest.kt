package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A service center's business profile as it is submitted, with the brands it serves.
 */
@Keep
data class AddServiceCenterRequest(
    var userId: String? = null,
    var brands: List<BrandId>? = null,
    var typeRoleId: String? = null,
    var firmName: String? = null,
    var bizDesc: String? = null,
    var gstNumber: String? = null,
    var bizCardImgUrl: String? = null,
    var photoServiceCenterImgUrl: String? = null
)
