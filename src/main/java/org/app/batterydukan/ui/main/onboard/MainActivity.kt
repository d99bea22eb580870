package org.app.batterydukan.ui.main.onboard

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import dagger.android.support.DaggerAppCompatActivity
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.onboard.businessDetail.CompanyOrBrandDetailFragment
import org.app.batterydukan.ui.main.onboard.register.RegisterMobileFragment
import org.app.batterydukan.utils.ProgressDisplay

/**
 * The launcher: hosts the onboarding graph (mobile number, OTP, display name, business details)
 * and the progress indicator its screens show while a request runs.
 */
class MainActivity : DaggerAppCompatActivity(), ProgressDisplay,
    RegisterMobileFragment.OnFragmentInteractionListener,
    CompanyOrBrandDetailFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    /**
     * Both methods change a view, so they must run on the main thread.
     */
    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // GONE rather than INVISIBLE, so the bar takes no space while hidden.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }
}
