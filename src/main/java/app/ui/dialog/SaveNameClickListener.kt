/*
 * Handles the save button of a name dialog shown from LoginFragment. It checks the typed name,
 * stores it in the fragment's preferences and pushes it to the signed-in Firebase user's display
 * name. Once that update succeeds, it continues the login through the fragment. The dialog is
 * dismissed right after the update is started, before its result is known.
 */
package app.ui.dialog

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.onboard.login.LoginFragment
import org.app.batterydukan.utils.NetworkHelper
import timber.log.Timber

class SaveNameClickListener(
    private val dialog: Dialog,
    private val fragment: LoginFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val name = dialog.findViewById<EditText>(R.id.et_name).text.toString()
        // isEmpty rejects only an empty string, so a name made only of spaces passes and is saved.
        if (name.isEmpty()) {
            NetworkHelper.AppToast.show(fragment.requireContext(), "Display name can not be empty.")
        } else {
            val firebaseAuth = FirebaseAuth.getInstance()
            val firebaseUser = firebaseAuth.currentUser
            val profileUpdates = UserProfileChangeRequest.Builder()
                .setDisplayName(dialog.findViewById<EditText>(R.id.et_name).text.toString())
                .build()
            // The name is stored before the Firebase update runs, so it stays saved even when that
            // update fails.
            fragment.preferenceHelper.saveUserName(dialog.findViewById<EditText>(R.id.et_name).text.toString())
            // With no signed-in user, the safe calls skip both the update and the login step, and
            // only the dismissal below runs.
            firebaseUser?.updateProfile(profileUpdates)
                ?.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Runs only when the profile update succeeds; a failed update leaves the
                        // user on this screen with its message, to try again. The auth token must
                        // already be stored, or this throws.
                        fragment.proceedLogin(
                            fragment.preferenceHelper.userName,
                            fragment.preferenceHelper.authToken!!
                        )
                        Timber.d("User profile updated.")
                    } else {
                        NetworkHelper.AppToast.show(fragment.requireContext(),
                            task.exception?.message ?: fragment.getString(R.string.something_went_wrong))
                    }
                }
            dialog.dismiss()
            // Keep the soft keyboard hidden once the dialog is gone
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

}
