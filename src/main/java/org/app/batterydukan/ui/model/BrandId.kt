package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A brand named by its id inside a profile request.
 */
@Keep
data class BrandId(var brandId: String? = null)
