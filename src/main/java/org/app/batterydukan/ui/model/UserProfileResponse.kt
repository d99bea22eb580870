/*
 * The profile answer: a status, a message and a nullable user whose address uses the server's
 * UserAddressRequest shape and whose groups are UserGroup entries.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * A user's profile: name, contact, type, address, groups and whether the account is locked.
 */
@Keep
data class UserProfileResponse(
    var status: Int? = null,
    var message: String? = null,
    var user: UserProfile? = null
)

/**
 * lock is false when the field is absent.
 */
@Keep
data class UserProfile(
    var userId: String? = null,
    var name: String? = null,
    var email: String? = null,
    var contactNumber: String? = null,
    var userType: String? = null,
    var userTypeId: String? = null,
    var profilePhotoUrl: String? = null,
    var lock: Boolean = false,
    var address: UserAddressRequest? = null,
    var groups: List<UserGroup>? = null
)

/**
 * groupId defaults to an empty string, so it is never null.
 */
@Keep
data class UserGroup(var groupId: String = "", var groupName: String? = null)
