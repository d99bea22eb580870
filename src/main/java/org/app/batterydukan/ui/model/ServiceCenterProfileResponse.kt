package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A service center profile on its own.
 */
@Keep
data class ServiceCenterProfileResponse(var profile: ServiceCenterProfile? = null)
