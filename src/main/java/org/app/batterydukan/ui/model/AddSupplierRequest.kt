package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A distributor's business profile as it is submitted; firstName holds the firm name.
 */
@Keep
data class AddSupplierRequest(
    var userId: String? = null,
    var typeRoleId: String? = null,
    var brands: List<BrandId>? = null,
    var firstName: String? = null,
    var bizDesc: String? = null,
    var gstNumber: String? = null,
    var bizCardImgUrl: String? = null
)
