/*
 * Edits the user's profile: it shows user details fetched through ProfileViewModel, checks edited
 * fields before sending them, and builds the address from a pincode lookup. Four LiveData streams
 * feed four handlers. Each handler drives the host activity's progress display, then fills views,
 * saves to PreferenceHelper and finishes the activity, or shows an error toast. The host must
 * implement ProgressDisplay, which onAttach checks before any handler can run. Address edits start
 * in a pincode dialog; the postal code result fills the shared userAddress field, which
 * onSaveSuccess later writes to preferences.
 */
package org.app.batterydukan.ui.main.profile.userProfile

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerFragment
import com.google.gson.Gson
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import app.ui.profile.dialog.PincodeClickListener
import org.app.batterydukan.ui.model.BaseResponse
import org.app.batterydukan.ui.model.PostOfficeResponse
import org.app.batterydukan.ui.model.PostalCodeResponse
import org.app.batterydukan.ui.model.UpdateUserDetail
import org.app.batterydukan.ui.model.UserAddress
import org.app.batterydukan.ui.model.UserAddressRequest
import org.app.batterydukan.ui.model.UserProfileResponse
import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.DisplayUtils
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import timber.log.Timber

@Keep
class EditProfileFragment : DaggerFragment(), View.OnClickListener {

    /**
     * Holds address parts across pincode lookups. A part is overwritten only when the new lookup
     * has a non-empty value for it, so values from an earlier lookup can remain. onSaveSuccess
     * serialises it as it stands.
     */
    private val userAddress = UserAddress()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access with the injected factory, so it can only be used after injection
     * has run.
     */
    val profileViewModel: ProfileViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ProfileViewModel::class.java)
    }

    /**
     * Assigned in onAttach. Every response handler below calls it, so none of them may run before
     * the fragment is attached.
     */
    private lateinit  var progress: ProgressDisplay

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    // Set from the pincode dialog before the postal code lookup result arrives
    lateinit var pincodeString: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_business_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profileViewModel.setLoading(false)

        // Null emissions are ignored; each non-null result is split into status, data and message
        // for the handler.
        profileViewModel.userProfileLiveData().observe(this, Observer { result ->
            if (result != null) {
                handleUserProfileResponse(result.status, result.data, result.message)
            }
        })
        // Both results share IndexedObserver, whose index picks the handler: 0 for update and 1
        // for save.
        profileViewModel.updateResultLiveData().observe(this, IndexedObserver(0, this))
        profileViewModel.saveResultLiveData().observe(this, IndexedObserver(1, this))
        profileViewModel.postalCodeLiveData().observe(this, Observer { result ->
            if (result != null) {
                handlePostalCodeResponse(
                    result.status, result.data, result.message
                )
            }
        })
        // Only the address edit icon is wired here; onClick opens the pincode dialog from it.
        requireView().findViewById<ImageView>(R.id.ic_edit_address).setOnClickListener(this)
    }


    override fun onAttach(context: Context) {
        // Throws at once unless the context implements OnFragmentInteractionListener and the
        // activity implements ProgressDisplay; the listener itself is not kept.
        super.onAttach(context)
        (context as? OnFragmentInteractionListener)
            ?: throw RuntimeException("$context must implement OnFragmentInteractionListener")
        (requireActivity() as? ProgressDisplay)
            ?: throw RuntimeException("$context must implement ProgressDisplay")
        progress = requireActivity() as ProgressDisplay
    }

     fun handleUpdateResponse(status: Status, data: BaseResponse?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                if (data != null) {
                    // The name is read back from the field, not from the response, then trimmed
                    // and cached in preferences.
                    val name:String = requireView().findViewById<EditText>(R.id.et_name).text.toString()
                    preferenceHelper.saveUserName(name.trim())
                    // The toast uses the server message, if it gives one. The activity is finished
                    // only when data is present.
                    data.message?.let { AppToast.show(requireContext(), it) }
                    requireActivity().finish()
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }
    fun handleSaveResponse(status: Status, data: BaseResponse?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                onSaveSuccess()
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    /**
     * A null profile or null user only hides the progress and leaves the fields unchanged.
     */
    private fun handleUserProfileResponse(status: Status, userProfile: UserProfileResponse?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                userProfile?.let {
                    it.user?.let { user ->
                        with (requireView()) {
                           findViewById<EditText>(R.id.et_name).setText(user.name)
                            // Moves the cursor to the end of the name; a user with no name leaves
                            // it at the start.
                            findViewById<EditText>(R.id.et_name).setSelection(user.name?.length ?: 0)
                            // The address field shows only the first full-address line.
                            findViewById<EditText>(R.id.et_address).setText(user.address?.fulladdress1)
                            findViewById<EditText>(R.id.et_phone_number).setText(user.contactNumber)
                            findViewById<EditText>(R.id.et_email).setText(user.email)
                            findViewById<EditText>(R.id.et_role).setText(user.userType)
                        }
                    }
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    private fun handlePostalCodeResponse(
        status: Status,
        pincodeResponse: PostalCodeResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> {
                showLoading()
            }
            Status.SUCCESS -> {
                progress.hideProgress()
                pincodeResponse?.let {
                    // The lookup takes the last post office in the list. With none, the server's
                    // message is shown and nothing is saved.
                    Timber.i("pincodeResponse=>%s", Gson().toJson(pincodeResponse))
                    // An empty or missing post office list ends the handler here, with the
                    // response's own message or the generic fallback.
                    val postOfficeData: PostOfficeResponse =
                        pincodeResponse.postOffice?.lastOrNull() ?: return showError(pincodeResponse.message)
                    Timber.i("postOfficeData=>%s", Gson().toJson(postOfficeData))
                    // City prefers taluk, then circle. For example, an empty taluk with circle
                    // "North" gives city "North". With neither, the local value is empty and
                    // userAddress.city keeps its earlier value.
                    val city: String? = if (!postOfficeData.taluk.isNullOrEmpty()) {
                        postOfficeData.taluk?.also { userAddress.city = it }
                    } else if (!postOfficeData.circle.isNullOrEmpty()) {
                        postOfficeData.circle?.also { userAddress.city = it }
                    } else {
                        ""
                    }

                    val state: String? = if (!postOfficeData.state.isNullOrEmpty()) {
                        postOfficeData.state?.also { userAddress.state = it }
                    } else ""
                    val country: String? = if (!postOfficeData.country.isNullOrEmpty()) {
                        postOfficeData.country?.also { userAddress.country = it }
                    } else ""
                    // Region prefers district, then division, with the same fallback to an empty
                    // local value.
                    val region: String? = if (!postOfficeData.district.isNullOrEmpty()) {
                        postOfficeData.district?.also { userAddress.region = it }
                    } else if (!postOfficeData.division.isNullOrEmpty()) {
                        postOfficeData.division?.also { userAddress.region = it }
                    } else ""
                    // Built from the local values. With taluk "A", district "B", state "C",
                    // country "D" and pincode 560001 it gives "A B C D 560001"; a missing part
                    // leaves two spaces in its place.
                    val fullAddress = "$city $region $state $country $pincodeString"
                    userAddress.fullAddress1 = fullAddress
                    // The country taken from the lookup is replaced by a fixed value here, so the
                    // request always carries that value.
                    userAddress.country = "India"
                    userAddress.pinCode = pincodeString

                    // The request reads from userAddress, not from the locals, so a part missing
                    // from this lookup is sent with its earlier value. fulladdress2, latitude and
                    // longitude are copied as they stand, since nothing in this fragment assigns
                    // them.
                    profileViewModel.updateAddress(
                        UserAddressRequest().apply {
                            fulladdress1 = userAddress.fullAddress1
                            fulladdress2 = userAddress.fullAddress2
                            district = userAddress.region
                            this.city = userAddress.city
                            this.state = userAddress.state
                            this.country = userAddress.country
                            pincode = userAddress.pinCode
                            latitude = userAddress.latitude
                            longitude = userAddress.longitude
                        }
                    )
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun showLoading() {
        progress.showProgress()
        Timber.d("-----loading-----")
    }

    /**
     * A null message falls back to the generic string resource, so the toast is never blank.
     */
    infix private fun showError(errorMsg: String?) {
        progress.hideProgress()
        AppToast.show(requireContext(), errorMsg ?: getString(R.string.something_went_wrong))
        Timber.d(errorMsg)
    }

    /**
     * Writes the address built by the last pincode lookup as JSON, then closes the screen.
     */
    private fun onSaveSuccess() {
        progress.hideProgress()
        preferenceHelper.saveAddress(DisplayUtils.toJson(userAddress))
        requireActivity().finish()
    }

    override fun onClick(view: View) {
        when (view.id) {

             R.id.ic_edit_address -> {
                 // The dialog reuses the display name layout. Its title is hidden, and its name
                 // field becomes a numeric pincode field capped at six characters.
                 val dialog = Dialog(requireContext())
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                 dialog.setContentView(R.layout.enter_display_name_dialog)
                 dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                 dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                 dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                 dialog.show()


                 dialog.setCancelable(true)
                 dialog.findViewById<TextView>(R.id.textView27).visibility = View.GONE
                 dialog.findViewById<EditText>(R.id.et_name).hint = getString(R.string.enter_pincode)
                 dialog.findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                 dialog.findViewById<EditText>(R.id.et_name).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                 dialog.findViewById<TextView>(R.id.textView3).text = getString(R.string.submit)
                 // Submitting hands the dialog and this fragment to PincodeClickListener.
                 dialog.findViewById<View>(R.id.next_view).setOnClickListener(
                    PincodeClickListener(
                        dialog,
                        this
                    )
                 )
             }

         }
    }

    /**
     * Every check runs even after one fails, so several toasts can appear at once. A field is
     * copied into detail only when it is valid, and the update is sent only when all three checks
     * pass.
     */
    fun submitProfile() {
        with(requireView()) {
            val detail = UpdateUserDetail()
            var isValidData = true
            if (findViewById<EditText>(R.id.et_name).text.isNullOrEmpty()){
                AppToast.show(requireContext(),"User name can not be empty.")
                isValidData = false
            }else{
                detail.name =    findViewById<EditText>(R.id.et_name).text.toString()
            }

            // Phone checks stop at the first failure: empty, then format, then length. For
            // example, a nine-digit entry that passes the format check still fails, since 9 != 10.
            if (findViewById<EditText>(R.id.et_phone_number).text.isNullOrEmpty()){
                    AppToast.show(requireContext(),"Mobile no can not be empty.")
                    isValidData = false
            }else if (!PhoneNumberUtils.isGlobalPhoneNumber(findViewById<EditText>(R.id.et_phone_number).text.toString())){
                AppToast.show(requireContext(),"Mobile no is not valid.")
                isValidData = false
            } else if (findViewById<EditText>(R.id.et_phone_number).text.length != 10 ){
                AppToast.show(requireContext(),"Mobile no must be 10 digit.")
                isValidData = false
            } else{
                detail.contactNumber =    findViewById<EditText>(R.id.et_phone_number).text.toString()
            }
            if (findViewById<EditText>(R.id.et_email).text.isNullOrEmpty()){
                AppToast.show(requireContext(),"EmailId  can not be empty.")
                isValidData = false
            }else{
                val email = findViewById<EditText>(R.id.et_email).text
                // Matching uses the platform email pattern against the raw field text.
                if (TextUtils.isEmpty(email) || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    AppToast.show(requireContext(),"EmailId is not valid.")
                    isValidData = false
                } else  {
                    detail.email =    findViewById<EditText>(R.id.et_email).text.toString()
                }
            }

            // userId and approved are set whether or not validation passes, but detail is used
            // only when it does.
            detail.userId = preferenceHelper.getUserId()
            detail.approved = true
            if (isValidData){
                profileViewModel.updateUserDetail(detail)
            }


        }

    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }

    interface OnFragmentInteractionListener {
    }
}
