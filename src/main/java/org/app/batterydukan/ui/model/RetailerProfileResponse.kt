package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A retailer profile on its own.
 */
@Keep
data class RetailerProfileResponse(var profile: RetailerProfile? = null)
