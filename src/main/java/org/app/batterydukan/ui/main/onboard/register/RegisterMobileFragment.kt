/*
 * Collects a mobile number, asks RegisterMobileViewModel to request an OTP for it, and opens the
 * OTP screen once the request succeeds. The next button checks the number's length and the
 * network, then calls requestOtp and starts the SMS Retriever. The view model later posts LOADING,
 * SUCCESS or ERROR on otpResult, and the observer registered in onCreate passes each one to
 * handleOtpState. That method shows or hides the host's progress display and, on success,
 * navigates with a bundle. onAttach must run first, because it takes the ProgressDisplay from the
 * host and rejects a host that lacks either required interface.
 */
package org.app.batterydukan.ui.main.onboard.register

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.ui.analytics.Analytics
import org.app.batterydukan.ui.model.OTPRequest
import org.app.batterydukan.ui.model.RequestOtpModel
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import timber.log.Timber

class RegisterMobileFragment : DaggerFragment() ,View.OnClickListener {
    /**
     * Set in onAttach from the host activity, so it is initialized before handleOtpState can run
     * from the observer registered in onCreate.
     */
    lateinit var progress: ProgressDisplay
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory


    /**
     * Built lazily on first use in onCreate, after injection has filled viewModelFactory. It is
     * scoped to this fragment, so the same instance and its otpResult outlive a rebuilt view.
     */
    private val registerMobileViewModel: RegisterMobileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RegisterMobileViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }

        // OTP results come back through otpResult, not from requestOtp's return value. Null
        // values are ignored. Observed once for the fragment's life, so a result is handled once
        // and a result already handled is not delivered again when the screen comes back.
        registerMobileViewModel.otpResult.observe(this, Observer {
            if (it != null) {
                handleOtpState(it.status, it.data, it.message)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.whatsappIv -> {
                openWhatsApp()
            }
        }
    }

    interface OnFragmentInteractionListener

    /**
     * Asks the package manager whether com.whatsapp is installed and enabled. If it is, a SENDTO
     * intent for the smsto number is pinned to that package and shown through a chooser; otherwise
     * the Play Store page for the app is opened.
     */
    private fun openWhatsApp() {

        val number = "+910000000000"
        val url = "smsto:$number"
        val i = Intent(Intent.ACTION_SENDTO, Uri.parse(url))

        val pm = activity!!.packageManager
        var mIsWhatsappInstalled = false
        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
        // flag false. An app that is installed but disabled also gives false, through enabled.
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            mIsWhatsappInstalled = pm.getApplicationInfo("com.whatsapp", 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (mIsWhatsappInstalled) {
            i.setPackage("com.whatsapp")
            startActivity(Intent.createChooser(i, ""))
        } else {
            // The market scheme needs a store app to handle it. When none does, the
            // ActivityNotFoundException leads to the web listing instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")))//Check for PlayStore
            } catch (ex: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en_IN")))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_register_mobile, container, false)
    }

    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        // firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        Analytics.logEvent(firebaseAnalytics, "Register_screen", "", "")
        // request focus
        requireView().findViewById<EditText>(R.id.et_mobile).requestFocus()

        // Only text of exactly 10 characters is accepted; for example, 9 characters show the toast
        // and send nothing. The connectivity check comes next, so a tap while offline starts
        // neither the request nor the SMS Retriever.
        requireView().findViewById<View>(R.id.next_view).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.et_mobile).text.isNotEmpty()
                && requireView().findViewById<EditText>(R.id.et_mobile).text.length == 10

            ) {
                if (NetworkHelper.isConnected(requireContext())) {
                    // Enqueues the request and returns at once; the outcome arrives later through
                    // otpResult.
                    registerMobileViewModel.requestOtp(
                        true,
                        OTPRequest(requireView().findViewById<EditText>(R.id.et_mobile).text.toString())
                    )

                    // The SMS Retriever hands the text of the OTP message to SMSBroadcastReceiver,
                    // which the OTP screen registers and listens to.
                    val task = SmsRetriever.getClient(requireActivity()).startSmsRetriever()

                    task.addOnSuccessListener {
                        // Successfully started retriever, expect broadcast intent
                    }

                    task.addOnFailureListener {
                        // Failed to start retriever, inspect Exception for more details
                    }
                } else {
                    NetworkHelper.showNoConnection(requireContext())
                }
            } else {
                Toast.makeText(requireContext(),"Please Enter valid mobile no.",Toast.LENGTH_SHORT).show()
            }
        }


        // on click whatsapp open whatsapp intent view
        requireView().findViewById<ImageView>(R.id.whatsappIv).setOnClickListener(this@RegisterMobileFragment)


    }

    /**
     * Maps each Resource status to the UI. LOADING shows the host's progress, SUCCESS hands off to
     * navigateToOtp, and ERROR hides progress and shows a toast with the server message, or the
     * generic string when the message is null.
     */
    private fun handleOtpState(status: Status, data: RequestOtpModel?, message: String?) {
        when (status) {
            Status.LOADING -> {
                progress.showProgress()
                Timber.d("-----loading-----")
            }
            Status.SUCCESS -> navigateToOtp(data)
            Status.ERROR -> {
                progress.hideProgress()
                NetworkHelper.AppToast.show(
                    requireContext(),
                    message ?: getString(R.string.something_went_wrong)
                )
                Timber.d(message)
            }
        }
    }

    /**
     * Progress is hidden first, so it goes away even when the body or its data is null; in that
     * case no navigation happens.
     */
    private fun navigateToOtp(data: RequestOtpModel?) {
        progress.hideProgress()
        data?.data?.let {
            val bundle = Bundle()
            bundle.putString("verifyId", it.valifyId)
            // The number the OTP was sent to, whatever the field holds now.
            bundle.putString("mobile", registerMobileViewModel.mobile)
            bundle.putBoolean("isExist", it.isExists)
            bundle.putBoolean("isOnboard", it.isOnboard)
            requireView().findNavController().navigate(R.id.OTPFragment, bundle)
            Timber.d(data.toString())
        }
    }

    /**
     * Fails fast unless the host implements both interfaces. The ProgressDisplay check uses
     * requireActivity, which already returns the host once super.onAttach has run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        } else {
            if (requireActivity() !is ProgressDisplay) {
                throw RuntimeException("$context must implement ProgressDisplay")
            } else {
                progress = requireActivity() as ProgressDisplay
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
