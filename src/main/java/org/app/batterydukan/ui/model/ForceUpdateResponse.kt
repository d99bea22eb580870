package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The released app versions; a version above the installed one with forceUpdate set asks the user
 * to update.
 */
@Keep
data class ForceUpdateResponse(var version: List<ForceUpdateModel>? = null)

/**
 * A field the server omits leaves version zero and forceUpdate false.
 */
@Keep
data class ForceUpdateModel(var appVersion: Int = 0, var forceUpdate: Boolean = false)
