package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A company or brand profile on its own.
 */
@Keep
data class CompanyProfileResponse(var profile: CompanyProfile? = null)
