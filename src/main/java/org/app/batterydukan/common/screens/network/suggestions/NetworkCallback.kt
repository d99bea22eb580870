package org.app.batterydukan.common.screens.network.suggestions

import org.app.batterydukan.ui.model.NetworkUserResponse

/**
 * Taps on a suggestion card: follow the user, or reload the signed-in user's counts.
 */
interface NetworkCallback {
    /**
     * Called by the follow button.
     */
    fun onUserSelected(networkUserResponse: NetworkUserResponse)

    /**
     * Called by a tap anywhere else on the card.
     */
    fun onUserUpdated(networkUserResponse: NetworkUserResponse)
}
