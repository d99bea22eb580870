/*
 * Verifies a six-digit OTP for the mobile number and verify id passed in the arguments, and lets
 * the user ask for a fresh code. Codes come either from the text field through the next button or
 * from SMSBroadcastReceiver, which is registered on the activity for the SMS Retriever action
 * while the view exists and unregistered in onDestroyView. Two AuthViewModel LiveData drive the
 * flow: verifyOtpResult saves the token, user, shop and company ids and then routes the user, and
 * requestOtpResult replaces the stored verify id after a resend. Progress is shown through the
 * hosting activity's ProgressDisplay.
 */
package org.app.batterydukan.ui.main.onboard.otp

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import app.ui.auth.AuthViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.main.onboard.continueOnboarding
import org.app.batterydukan.ui.main.onboard.saveSignedInUser
import org.app.batterydukan.ui.model.OTPRequest
import org.app.batterydukan.ui.model.VerifyOTPRequest
import org.app.batterydukan.ui.model.VerifyOTPResponse
import org.app.batterydukan.ui.receiver.SMSBroadcastReceiver
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status
import timber.log.Timber

/**
 * Verifies the OTP sent to the number given on the register screen (arguments verifyId, mobile,
 * isExist, isOnboard): the code typed in, or the one SMSBroadcastReceiver reads from the SMS.
 * Resend asks for a new OTP. On success the token and the user are kept in the session and the
 * user goes home, or on to the display name or the business details.
 */
class OTPFragment : DaggerFragment(), SMSBroadcastReceiver.OtpListener {

    /**
     * Set in onAttach from the activity; LOADING states show it and SUCCESS or ERROR states hide
     * it.
     */
    lateinit var progress: ProgressDisplay

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    private val authViewModel: AuthViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AuthViewModel::class.java)
    }

    /**
     * Created with the fragment, registered in onViewCreated and unregistered in onDestroyView, so
     * registration and unregistration pair up for each view.
     */
    private val smsReceiver = SMSBroadcastReceiver()
    /**
     * Sent with each verify request; it starts as the argument and is replaced after each
     * successful resend, so a code from the newest SMS is checked against the newest id.
     */
    private var verifyId: String? = null
    private var mobile: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once in onCreate; missing arguments leave both values null.
        verifyId = arguments?.getString("verifyId")
        mobile = arguments?.getString("mobile")
        // Both observers are added in onCreate with the fragment as owner, so they survive view
        // recreation; null values are skipped.
        authViewModel.verifyOtpResult.observe(this, Observer { if (it != null) handleVerifyState(it) })
        // Only the status, the new verify id nested inside the response, and the message are
        // passed on.
        authViewModel.requestOtpResult.observe(this, Observer { if (it != null) handleResendState(it.status, it.data?.data?.valifyId, it.message) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null mobile leaves the text view empty.
        view.findViewById<TextView>(R.id.tv_mobile).text = mobile
        view.findViewById<View>(R.id.next_view).setOnClickListener {
            // Trimmed before the length check, so " 123456 " passes as six characters.
            verify(view.findViewById<EditText>(R.id.et_otp).text.toString().trim())
        }
        view.findViewById<View>(R.id.tv_resend).setOnClickListener {
            // The resend goes to the same number; a null number is sent as an empty one.
            authViewModel.requestOtp(true, OTPRequest(mobile.orEmpty()))
            // Restarts the SMS Retriever so the receiver can pick up the new SMS; the task it
            // returns is not waited on.
            SmsRetriever.getClient(requireActivity()).startSmsRetriever()
        }

        // The listener is set before registering, so a broadcast that arrives at once still
        // reaches this fragment.
        smsReceiver.setListener(this)
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // On TIRAMISU and later the receiver is registered with an explicit exported flag, since
        // the broadcast comes from Play services; SEND_PERMISSION limits delivery to senders
        // holding that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun onDestroyView() {
        // Unregistered before super, so no OTP is delivered once the view is gone; onOtpReceived
        // calls requireView, which would throw at that point.
        requireActivity().unregisterReceiver(smsReceiver)
        super.onDestroyView()
    }

    override fun onOtpReceived(otp: String) {
        // The code is put into the field and verified at once, under the same length check as a
        // typed code.
        requireView().findViewById<EditText>(R.id.et_otp).setText(otp)
        verify(otp)
    }

    override fun onTimeout() {
        // Nothing else happens on timeout; the user can still type the code or resend.
        Timber.d("OTP SMS not received in time")
    }

    private fun verify(otp: String) {
        // Any length other than 6 is rejected locally with a hint, and no request is made.
        if (otp.length != 6) {
            NetworkHelper.AppToast.show(requireContext(), getString(R.string.onboard_enter_otp))
        } else {
            authViewModel.verifyOtp(VerifyOTPRequest(verifyId, mobile, otp))
        }
    }

    private fun handleVerifyState(result: Resource<VerifyOTPResponse>) {
        when (result.status) {
            Status.LOADING -> progress.showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                // A success without data stops here, with progress already hidden.
                val data = result.data ?: return
                preferenceHelper.saveAuthToken(data.token)
                preferenceHelper.saveSignedInUser(data.user)
                // Shop and company ids are saved only when present, so earlier saved values are
                // not overwritten with null.
                data.shopId?.let { preferenceHelper.saveShopId(it) }
                data.companyId?.let { preferenceHelper.saveCompanyId(it) }
                // A user without a display name sets one first.
                if (!data.isOnboard && data.user?.name.isNullOrEmpty()) {
                    // Goes to LoginFragment, which asks for the name; every other case lets
                    // continueOnboarding choose between home and business details.
                    requireView().findNavController().navigate(R.id.login)
                } else {
                    continueOnboarding(data.isOnboard, data.user)
                }
            }
            // showError hides the progress itself before the toast.
            Status.ERROR -> showError(result.message)
        }
    }

    private fun handleResendState(status: Status, newVerifyId: String?, message: String?) {
        when (status) {
            Status.LOADING -> progress.showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                // Replaced even when the response carries no id; every later verify sends this
                // value.
                verifyId = newVerifyId
                NetworkHelper.AppToast.show(requireContext(), getString(R.string.onboard_otp_sent))
            }
            Status.ERROR -> showError(message)
        }
    }

    private fun showError(message: String?) {
        // Used by both error branches, so progress is always hidden before the message.
        progress.hideProgress()
        NetworkHelper.AppToast.show(requireContext(), message ?: getString(R.string.something_went_wrong))
    }
}
