/*
 * Hosts EditProfileFragment in profile_container and supplies the progress bar it uses through
 * ProgressDisplay. The Save button forwards to the fragment's submitProfile.
 */
package org.app.batterydukan.ui.main.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_profile.*
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.profile.userProfile.EditProfileFragment
import org.app.batterydukan.utils.ProgressDisplay

/**
 * Shows the signed-in user's profile in EditProfileFragment; Save checks and saves name, phone and
 * email.
 */
class ProfileActivity : AppCompatActivity(), ProgressDisplay, EditProfileFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so no second copy is stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.profile_container, EditProfileFragment())
                .commit()
        }
        // The fragment is looked up at click time rather than held, so the restored instance is
        // reached after recreation; the cast throws if the container holds anything else.
        profile_save.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.profile_container) as EditProfileFragment).submitProfile()
        }
    }

    override fun showProgress() {
        profile_progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        profile_progress.visibility = View.GONE
    }
}
