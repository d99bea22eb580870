/*
 * Collects a display name in a dialog, completes login with it, then saves the user and continues
 * onboarding. The dialog opens as soon as the view is created and again from the screen's next
 * button. Its own button is wired to SaveNameClickListener, which is given the dialog and this
 * fragment; proceedLogin is the entry point that sends the name with the auth token to
 * AuthViewModel.verifyLogin. The loginResult observer, set in onCreate, drives the activity's
 * progress display and, on success, stores the user and hands off to continueOnboarding.
 */
package org.app.batterydukan.ui.main.onboard.login

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.ui.auth.AuthViewModel
import app.ui.dialog.SaveNameClickListener
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.main.onboard.continueOnboarding
import org.app.batterydukan.ui.main.onboard.saveSignedInUser
import org.app.batterydukan.ui.model.LoginRequest
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status

/**
 * Asks a newly signed-in user for the display name (enter_display_name_dialog with
 * SaveNameClickListener), then completes the login under it and goes on with onboarding.
 */
class LoginFragment : DaggerFragment() {

    /**
     * The hosting activity, assigned in onAttach; every login state shows or hides progress
     * through it.
     */
    lateinit var progress: ProgressDisplay

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    /**
     * Fragment-scoped, so this login state is not shared with other screens of the activity.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AuthViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws at attach, so progress is always set before the observer registered in onCreate
        // can use it.
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as owner in onCreate, so the observer lasts across view
        // recreation and is added once per fragment instance.
        authViewModel.loginResult.observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> progress.showProgress()
                Status.SUCCESS -> {
                    progress.hideProgress()
                    // saveSignedInUser returns without saving anything for a null user.
                    preferenceHelper.saveSignedInUser(it.data?.user)
                    // Only an explicit true counts as onboarded; a missing response or flag goes
                    // on to the business details.
                    continueOnboarding(it.data?.isOnboard == true, it.data?.user)
                }
                Status.ERROR -> {
                    progress.hideProgress()
                    // A null message falls back to the generic error string.
                    NetworkHelper.AppToast.show(requireContext(), it.message ?: getString(R.string.something_went_wrong))
                }
                // A Resource with a null status is ignored.
                null -> {}
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen's next button reopens the dialog, for a user who dismissed it.
        view.findViewById<View>(R.id.next_view).setOnClickListener { showNameDialog() }
        // Shown immediately on every view creation, so the user is asked for the name without
        // tapping anything.
        showNameDialog()
    }

    private fun showNameDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.enter_display_name_dialog)
        // The dialog's button has the same id as the screen's, but this lookup only searches the
        // dialog's own layout.
        dialog.findViewById<View>(R.id.next_view).setOnClickListener(SaveNameClickListener(dialog, this))
        dialog.show()
    }

    /**
     * Completes the login of the user holding authToken under the display name userName.
     */
    fun proceedLogin(userName: String?, authToken: String) {
        // The result arrives through the loginResult observer registered in onCreate; a null
        // userName goes into LoginRequest unchanged.
        authViewModel.verifyLogin(LoginRequest(userName, authToken))
    }
}
