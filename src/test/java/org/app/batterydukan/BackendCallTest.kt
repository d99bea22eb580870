/*
 * Checks that the profile view model reports the server's refusal when the saved token is not
 * valid.
 */
package org.app.batterydukan

import core.app.shared.network.repository.RemoteRepository
import core.app.shared.network.repository.RetrofitService
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileViewModel
import org.app.batterydukan.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Test

/** A call goes app -> Retrofit -> stub server -> LiveData, and only with the user's token. */
class BackendCallTest : AppTest() {

    private fun viewModel() = PostProfileViewModel(RemoteRepository(RetrofitService(app.getString(R.string.server_url))))
        .also { it.preferenceHelper = prefs }

    @Test
    fun wrongTokenIsRefused() {
        val user = signIn()
        // Overwriting the token after signing in leaves a real user id but a token the server
        // refuses.
        prefs.saveAuthToken("not-a-token")
        val viewModel = viewModel()
        viewModel.loadUserProfile(user.id)
        // The answer arrives from a network thread, so the looper is run until the LiveData turns
        // to ERROR.
        waitUntil { viewModel.userProfileLiveData.value?.status == Status.ERROR }
        assertEquals("Invalid or missing token", viewModel.userProfileLiveData.value!!.message)
    }
}
