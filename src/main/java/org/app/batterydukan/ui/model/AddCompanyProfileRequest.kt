package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A company or brand employee's business profile as it is submitted: brand, role, company and
 * designation.
 */
@Keep
data class AddCompanyProfileRequest(
    var userId: String? = null,
    var brandId: String? = null,
    var typeRoleId: String? = null,
    var companyId: String? = null,
    var designation: String? = null,
    var bizDesc: String? = null,
    var bizCardImgUrl: String? = null
)
