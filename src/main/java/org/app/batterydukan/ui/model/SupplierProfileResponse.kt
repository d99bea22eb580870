package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A distributor profile on its own.
 */
@Keep
data class SupplierProfileResponse(var profile: SupplierProfile? = null)
