package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The user's name, phone and email as the profile screen saves them.
 */
@Keep
data class UpdateUserDetail(
    var userId: String? = null,
    var name: String? = null,
    var contactNumber: String? = null,
    var email: String? = null,
    var approved: Boolean? = null
)
