package org.app.batterydukan.ui.main.likes

import org.app.batterydukan.ui.model.NetworkUserResponse

/** A user in the likes list: [onUserSelected] unfollows a followed user, [followUser] follows one. */
interface UserSelectCallbacks {
    /**
     * Called for a user already followed.
     */
    fun onUserSelected(response: NetworkUserResponse)
    /**
     * Called for a user not yet followed.
     */
    fun followUser(response: NetworkUserResponse)
}
