package org.app.batterydukan.ui.main.profile.businesssProfile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_business_profile.*
import org.app.batterydukan.R
import org.app.batterydukan.utils.ProgressDisplay

/**
 * Shows the signed-in user's business profile in BusinessProfileFragment. The "profileId" extra is
 * the id of the user's business type (its roles are loaded) and "businessType" its name (it picks
 * the form); Save submits the form.
 */
class BusinessProfileActivity : AppCompatActivity(), ProgressDisplay,
    BusinessProfileFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_profile)
        // Only on a fresh start, because a recreated activity gets the fragment back from the
        // manager and must not add a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.business_profile_container, BusinessProfileFragment())
                .commit()
        }
        // The cast throws unless the container holds a BusinessProfileFragment.
        business_profile_save.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.business_profile_container) as BusinessProfileFragment)
                .submitProfile()
        }
    }

    /**
     * Null when the extra was not passed; callers handle that.
     */
    fun getProfileId(): String? = intent.getStringExtra("profileId")

    fun getBusinessType(): String? = intent.getStringExtra("businessType")

    override fun showProgress() {
        business_profile_progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        business_profile_progress.visibility = View.GONE
    }
}
