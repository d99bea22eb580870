package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The text a product search looks for.
 */
@Keep
data class SearchProductRequest(var query: String = "")
