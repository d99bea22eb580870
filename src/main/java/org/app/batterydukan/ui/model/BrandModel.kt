package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A battery brand: id and name.
 */
@Keep
data class BrandModel(var brandId: String? = null, var name: String? = null)
