package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The roles a user of one business type may hold.
 */
@Keep
data class RoleListModel(
    var status: Int? = null,
    var message: String? = null,
    var roles: List<RoleModel>? = null
)

/**
 * One role of a business type, also the role stored in a business profile.
 */
@Keep
data class RoleModel(var typeRoleId: String? = null, var name: String? = null)
