/*
 * Shows one onboarding step for business details and submits one of four profile kinds, chosen by
 * the businessType argument: Retailer, Distributor, Company or Brand, or ServiceCenter.
 * onViewCreated reads the arguments and asks CompanyOrBrandViewModel for the saved profile; for
 * two of the types it also asks for the role list. It then shows or hides widgets for the chosen
 * type, wires the Next button and observes four LiveData streams. The role and brand handlers fill
 * the spinners and record id-to-name maps, which the Next handler searches to turn the selected
 * names back into ids. Progress and error toasts go through the host's ProgressDisplay, and a
 * successful submit opens HomeActivity in a fresh task.
 */
package org.app.batterydukan.ui.main.onboard.businessDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.model.AddCompanyProfileRequest
import org.app.batterydukan.ui.model.AddRetailerProfileRequest
import org.app.batterydukan.ui.model.AddServiceCenterRequest
import org.app.batterydukan.ui.model.AddSupplierRequest
import org.app.batterydukan.ui.model.BaseProfileSubmitResponse
import org.app.batterydukan.ui.model.BrandId
import org.app.batterydukan.ui.model.BrandsResponse
import org.app.batterydukan.ui.model.RetailerProfileModel
import org.app.batterydukan.ui.model.RoleListModel
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status

/**
 * The host context must implement both OnFragmentInteractionListener and ProgressDisplay, and
 * viewModelFactory and preferenceHelper must be injected before onViewCreated reads them.
 */
class CompanyOrBrandDetailFragment : DaggerFragment() {


    /**
     * Set in onAttach from the host activity, and never set anywhere else. Every handler that
     * shows or hides progress relies on onAttach having run first, since reading an unset lateinit
     * throws.
     */
    lateinit var progress: ProgressDisplay
    /**
     * Maps typeRoleId to role name and is filled in handleRolesState. The Next handler searches it
     * by name, so until roles arrive it is empty and every role id it yields stays null.
     */
    var roleNames = mutableMapOf<String?, String?>()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferenceHelper: PreferenceHelper


    /**
     * Maps brandId to the brand name exactly as received, while the brand spinner shows lowercased
     * names. Lookups therefore lowercase each value before comparing; for example, a stored
     * "Alpha" matches the spinner item "alpha".
     */
    var brandNames = mutableMapOf<String?, String?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    /**
     * Marker only: onAttach rejects any host context that does not implement it.
     */
    interface OnFragmentInteractionListener {

    }
    /**
     * Created on first access with the injected factory, so it must not be touched before
     * injection. It is scoped to this fragment, so it outlives a configuration change together
     * with the fragment.
     */
    private val companyOrBrandViewModel: CompanyOrBrandViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            CompanyOrBrandViewModel::class.java)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_company_or_brand_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Read as Any? and compared through toString(). A missing argument becomes the text
        // "null", which matches no branch and ends in the "No Type match" toast.
        var businessType = arguments?.get("businessType")

        // A missing typeId reaches fetchProfile as the text "null".
        var typeId = arguments?.get("typeId")

        // Throws if no auth token is stored; the same holds for every later getAuthToken()!! call
        // in this class.
        val token = preferenceHelper.getAuthToken()!!
        // The fetch starts before any observer is attached. LiveData hands its latest value to an
        // observer when it starts, so the result still reaches handleRetailerProfileState.
        companyOrBrandViewModel.fetchProfile(token, typeId.toString())

        // Comparisons ignore case, so "retailer" selects this branch too. The Retailer,
        // Distributor and Garage owner branches swap the brand spinner for the free-text field and
        // only change the labels.
        if(businessType.toString().equals("Retailer", true)) {
            var brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
            brandSpinner.visibility = View.GONE

            var brandTypeET = requireView().findViewById<EditText>(R.id.et_brand_type)
            brandTypeET.visibility = View.VISIBLE

            var tvCardTitleLbl = requireView().findViewById<TextView>(R.id.tv_card_title_lbl)
            tvCardTitleLbl.text = "Outlet Details"

            var tvBrandTitleLbl = requireView().findViewById<TextView>(R.id.tv_brand_title_lbl)
            tvBrandTitleLbl.text = "Enter your outlet name"

        }else if(businessType.toString().equals("Distributor", true)) {
            var brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
            brandSpinner.visibility = View.GONE

            var brandTypeET = requireView().findViewById<EditText>(R.id.et_brand_type)
            brandTypeET.visibility = View.VISIBLE

            var tvCardTitleLbl = requireView().findViewById<TextView>(R.id.tv_card_title_lbl)
            tvCardTitleLbl.text = "Distributor Firm Details"

            var tvBrandTitleLbl = requireView().findViewById<TextView>(R.id.tv_brand_title_lbl)
            tvBrandTitleLbl.text = "Enter your firm name"
        }else if(businessType.toString().equals("Garage owner", true)) {
            var brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
            brandSpinner.visibility = View.GONE

            var brandTypeET = requireView().findViewById<EditText>(R.id.et_brand_type)
            brandTypeET.visibility = View.VISIBLE

            var tvCardTitleLbl = requireView().findViewById<TextView>(R.id.tv_card_title_lbl)
            tvCardTitleLbl.text = "Garage Owner Details"

            var tvBrandTitleLbl = requireView().findViewById<TextView>(R.id.tv_brand_title_lbl)
            tvBrandTitleLbl.text = "Enter your firm name"
        }else if(businessType.toString().equals("Company or Brand", true)) {

            // Company or Brand picks from the brand spinner instead of typing a name. It also
            // shows the designation field and its divider and background.
            var brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
            brandSpinner.visibility = View.VISIBLE

            var brandTypeET = requireView().findViewById<EditText>(R.id.et_brand_type)
            brandTypeET.visibility = View.GONE

            var tvCardTitleLbl = requireView().findViewById<TextView>(R.id.tv_card_title_lbl)
            tvCardTitleLbl.text = "Company or Brand Details"

            var tvBrandTitleLbl = requireView().findViewById<TextView>(R.id.tv_brand_title_lbl)
            tvBrandTitleLbl.text = "Select your company"


            var tvDesc = requireView().findViewById<TextView>(R.id.tv_desc)
            tvDesc.visibility = View.VISIBLE

            var etDesignation = requireView().findViewById<EditText>(R.id.et_designation)
            etDesignation.visibility = View.VISIBLE


            var lineView = requireView().findViewById<View>(R.id.line_view)
            lineView.visibility = View.VISIBLE

            var ivDesBg = requireView().findViewById<ImageView>(R.id.iv_des_bg)
            ivDesBg.visibility = View.VISIBLE

            // Roles are loaded so that the Next handler can map the selected role spinner item
            // back to its id.
            val token = preferenceHelper.getAuthToken()!!
            companyOrBrandViewModel.fetchRoles(token)


        }
        else if (businessType.toString().equals("ServiceCenter", true)){
            // ServiceCenter keeps the brand spinner but hides the role spinner and its label, so
            // the user does not choose the role sent on Next.
            var brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
            brandSpinner.visibility = View.VISIBLE

            var brandTypeET = requireView().findViewById<EditText>(R.id.et_brand_type)
            brandTypeET.visibility = View.GONE

            var tvCardTitleLbl = requireView().findViewById<TextView>(R.id.tv_card_title_lbl)
            tvCardTitleLbl.text = "Service Center Detail"

            var tvBrandTitleLbl = requireView().findViewById<TextView>(R.id.tv_brand_title_lbl)
            tvBrandTitleLbl.text = "Select your brand"

            var roleSpinner = requireView().findViewById<Spinner>(R.id.role_spinner)
            roleSpinner.visibility = View.GONE

            var roleLabel = requireView().findViewById<TextView>(R.id.tv_role_lbl)
            roleLabel.visibility = View.GONE



            var tvDesc = requireView().findViewById<TextView>(R.id.tv_desc)
            tvDesc.visibility = View.VISIBLE

            // tv_desc is the same view found three times, so its visibility, text and all-caps
            // flag all apply to that one view.
            var tvDescp = requireView().findViewById<TextView>(R.id.tv_desc)
            tvDescp.text = "Enter your firm  name"


            var tvDesAllCaps = requireView().findViewById<TextView>(R.id.tv_desc)
            tvDesAllCaps.isAllCaps = true

            var etDesignation = requireView().findViewById<EditText>(R.id.et_designation)
            etDesignation.visibility = View.VISIBLE

            var ivDesBg = requireView().findViewById<ImageView>(R.id.iv_des_bg)
            ivDesBg.visibility = View.VISIBLE

            var ivRoleBg = requireView().findViewById<ImageView>(R.id.iv_role_bg)
            ivRoleBg.visibility = View.GONE

            // Roles still load here so that roleNames has entries; the Next handler takes a role
            // id from it without using the spinner.
            val token = preferenceHelper.getAuthToken()!!
            companyOrBrandViewModel.fetchRoles(token)


        }
        else{
            // Any other type keeps the layout defaults and only shows a toast. Next then matches
            // no branch and does nothing.
            NetworkHelper.AppToast.show(requireContext(), "No Type match")
        }



        var ivback = requireView().findViewById<ImageView>(R.id.iv_back_btn_brand)
        // Delegates to the activity's back handling, so leaving this step follows the host's back
        // stack.
        ivback.setOnClickListener {
            requireActivity().onBackPressed()
        }

        var nextBtn = requireView().findViewById<View>(R.id.next_view)
        // The handler uses the businessType captured above, so the branch taken always matches the
        // layout set up for that same type.
        nextBtn.setOnClickListener {

            if(businessType.toString().equals("Retailer", true)) {
                val roleSpinner = requireView().findViewById<Spinner>(R.id.role_spinner)
                var actualRoleIDR : String? = null
                // Searches by display name without breaking out, so when two roles share a name
                // the last matching key wins. This screen calls fetchRoles only for Company or
                // Brand and ServiceCenter, so here the id stays null unless roleNames already has
                // entries.
                for (entry in roleNames.entries) {
                    if(roleSpinner.selectedItem == entry.value){
                        actualRoleIDR = entry.key.toString()

                    }
                }



                val outLetName = requireView().findViewById<EditText>(R.id.et_brand_type)
                val nameOT = outLetName.text
                // An empty field only shows a toast and sends nothing. The text is read again
                // below to build the request.
                if(nameOT.isEmpty()){
                    NetworkHelper.AppToast.show(requireContext(), "Field must not be empty")
                }else{
                    val token = preferenceHelper.getAuthToken()!!
                    val userId = preferenceHelper.getUserId()

                    val outLetNameR = requireView().findViewById<EditText>(R.id.et_brand_type).text.toString()

                    // The outcome arrives through submitResult and is handled in
                    // handleSubmitState, which leaves this screen on success.
                    companyOrBrandViewModel.submitRetailerProfile(
                        token,
                        AddRetailerProfileRequest(
                            userId,
                            actualRoleIDR,
                            outLetNameR.trim(),
                            "",
                            "",
                            "",
                            ""
                        )
                    )
                }




            }else if(businessType.toString().equals("Distributor", true)) {
                val roleSpinner = requireView().findViewById<Spinner>(R.id.role_spinner)
                var actualRoleIDD : String? = null
                // Uses the same name-to-id search as the Retailer branch. Roles are not fetched
                // for this type either, so the id is null unless roleNames already has entries.
                for (entry in roleNames.entries) {
                    if(roleSpinner.selectedItem == entry.value){
                        actualRoleIDD = entry.key.toString()
                    }
                }


                val firmName = requireView().findViewById<EditText>(R.id.et_brand_type)
                val nameOF = firmName.text
                if(nameOF.isEmpty()) {
                    NetworkHelper.AppToast.show(requireContext(), "Field must not be empty")
                }else{
                    val token = preferenceHelper.getAuthToken()!!
                    val userId = preferenceHelper.getUserId()

                    val firmNameDist = requireView().findViewById<EditText>(R.id.et_brand_type).text.toString()

                    // Unlike the Retailer branch, the firm name is sent here without trimming.
                    companyOrBrandViewModel.submitSupplierProfile(
                        token,
                        AddSupplierRequest(
                            userId,
                            actualRoleIDD,
                            null,
                            firmNameDist,
                            "",
                            "",
                            ""
                        )
                    )
                }
            }
            else if(businessType.toString().equals("Garage owner", true)) {
                // Garage owners have nothing to submit from this screen
            }
            else if(businessType.toString().equals("Company or Brand", true)) {
                val roleSpinner = requireView().findViewById<Spinner>(R.id.role_spinner)
                var actualRoleIDCOB : String? = null
                for (entry in roleNames.entries) {
                    if(roleSpinner.selectedItem == entry.value){
                        actualRoleIDCOB = entry.key.toString()
                    }
                }



                val brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
                var actualBatIdCOB : String? = null
                // Unlike the role search, this stops at the first match. Duplicate lowercased
                // names therefore resolve to the earliest entry in the map's insertion order.
                for (entry in brandNames.entries) {

                    if(brandSpinner.selectedItem == entry.value.toString().toLowerCase()){
                        actualBatIdCOB = entry.key.toString()
                        break
                    }
                }



                val etDesignation = requireView().findViewById<EditText>(R.id.et_designation)
                val designationText = etDesignation.text
                // Only the designation is required; the role and brand ids may still be null if
                // their spinners were empty.
                if(designationText.isEmpty()) {
                    NetworkHelper.AppToast.show(requireContext(), "Field must not be empty")
                }else{
                    val token = preferenceHelper.getAuthToken()!!
                    val userId = preferenceHelper.getUserId()
                    // companyId comes from preferences, not from the spinner; the selected brand
                    // is sent separately as actualBatIdCOB.
                    val companyId = preferenceHelper.getCompanyId()

                    val designation= requireView().findViewById<EditText>(R.id.et_designation).text.toString()

                    companyOrBrandViewModel.submitCompanyProfile(
                        token,
                        AddCompanyProfileRequest(
                            userId,
                            actualBatIdCOB,
                            actualRoleIDCOB,
                            companyId,designation,"",""
                        )
                    )
                }



            }
            else if(businessType.toString().equals("ServiceCenter", true)) {

                // No spinner is consulted: each pass overwrites the id, so it ends as the key of
                // the last role in insertion order. For example, roles {r1: A, r2: B} give "r2",
                // and no roles give null, which the request turns into an empty string.
                var actualRoleIDD : String? = null
                for (entry in roleNames.entries) {

                    actualRoleIDD = entry.key.toString()

                }

                val brandList = arrayListOf<BrandId>()

                // The brand selected in the spinner is sent (its items are the lowercased names),
                // so the list holds at most one id, or none if no brands are loaded.
                val brandSpinner = requireView().findViewById<Spinner>(R.id.brand_spinner)
                for (entry in brandNames.entries) {
                    if(brandList.size < 1 && brandSpinner.selectedItem == entry.value.toString().toLowerCase()) {
                        brandList.add(BrandId(entry.key))
                    }
                }



                val etDesignation = requireView().findViewById<EditText>(R.id.et_designation)
                val designationText = etDesignation.text
                if(designationText.isEmpty()) {
                    NetworkHelper.AppToast.show(requireContext(), "Field must not be empty")
                }else{
                    val token = preferenceHelper.getAuthToken()!!
                    val userId = preferenceHelper.getUserId()

                    val designation= requireView().findViewById<EditText>(R.id.et_designation).text.toString()

                    companyOrBrandViewModel.submitServiceCenterProfile(
                        token,
                        AddServiceCenterRequest(
                            userId,
                            brandList,
                            actualRoleIDD ?: "",
                            designation,"","",""
                        )
                    )
                }
            }


        }


        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and a
        // recreated view registers new ones. This one runs for every type, because fetchProfile is
        // called for all of them.
        companyOrBrandViewModel.retailerProfile.observe(viewLifecycleOwner, Observer {
            val status = it?.status
            if (status != null) {
                handleRetailerProfileState(status, it.data, it.message,)
            }
        })

        companyOrBrandViewModel.roles.observe(viewLifecycleOwner, Observer {
            val status = it?.status
            if (status != null) {
                handleRolesState(status, it.data, it.message)
            }
        })


        companyOrBrandViewModel.submitResult.observe(viewLifecycleOwner, Observer {
            val status = it?.status
            if (status != null) {
                handleSubmitState(status, it.data, it.message)
            }
        })

        //brands
        companyOrBrandViewModel.brands.observe(viewLifecycleOwner, Observer {
            val status = it?.status
            if (status != null) {
                handleBrandsState(status, it.data, it.message)
            }
        })
    }

    /**
     * LOADING changes nothing on screen. On SUCCESS, each brand's spinner position equals its
     * index in data.brands. A null response or brands list leaves both the spinner and the map
     * unchanged.
     */
    private fun handleBrandsState(
        status: Status,
        data: BrandsResponse?,
        message: String?
    ) {
        when (status) {

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                if (data != null) {
                    val brands = data.brands
                    if (brands != null) {
                        // A null brand name becomes a null spinner item.
                        val arrayOfBrandName = arrayOfNulls<String>(brands.size)
                        for(i in brands.indices){
                            // The map is never cleared, so a second successful load adds to
                            // earlier entries and overwrites any with the same brandId.
                            brandNames[brands[i].brandId] = brands[i].name
                            arrayOfBrandName[i] = brands[i].name?.toLowerCase()
                        }
                        val arrayAdp =
                            ArrayAdapter(requireContext(),
                                android.R.layout.simple_spinner_dropdown_item,
                                arrayOfBrandName
                            )

                        arrayAdp.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item)

                        val brandSpinner =
                            requireView().findViewById<Spinner>(R.id.brand_spinner)
                        brandSpinner!!.adapter = arrayAdp
                    }
                }
            }

            Status.ERROR -> {

                showError(message)
            }
        }
    }

    /**
     * Shared by all four submit calls, so its behaviour applies to every business type.
     */
    private fun handleSubmitState(
        status: Status,
        data: BaseProfileSubmitResponse?,
        message: String?
    ) {
        when (status) {

            Status.LOADING -> {
                progress.showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()

                // A success with null data only hides the progress and stays on this screen.
                if (data != null) {
                    NetworkHelper.AppToast.show(
                        requireContext(), data.message.toString())

                    val intent = Intent(requireActivity(), HomeActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK empties the current task, so Back from
                    // HomeActivity does not return to onboarding.
                    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)


                }
            }

            Status.ERROR -> {

                showError(message)
            }
        }
    }

    private fun handleRolesState(
        status: Status,
        data: RoleListModel?,
        message: String?
    ) {
        // LOADING leaves the progress untouched, while SUCCESS hides it, which also clears any
        // progress shown by a pending profile or submit load.
        when (status) {

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                progress.hideProgress()

                if (data != null) {

                    // roles!! throws if the response has no role list. Index i in arrayName
                    // matches spinner position i.
                    val arrayName = arrayOfNulls<String>(data.roles!!.size)
                    for(i in data.roles!!.indices){
                        // Keyed by typeRoleId, so a repeated id keeps the later name.
                        roleNames[data.roles!![i].typeRoleId] = data.roles!![i].name
                        arrayName[i] = data.roles!![i].name
                    }


                    val arrayAdp =
                        ArrayAdapter(requireContext(),
                            android.R.layout.simple_spinner_dropdown_item,
                            arrayName
                        )

                    arrayAdp.setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item)

                    val roleSpinner =
                        requireView().findViewById<Spinner>(R.id.role_spinner)
                    roleSpinner!!.adapter = arrayAdp


                }
            }

            Status.ERROR -> {
                showError(message)
            }
        }
    }

    private fun handleRetailerProfileState(
        status: Status,
        data: RetailerProfileModel?,
        message: String?
    ) {
        // Fills the outlet field even when the layout has hidden it, as it does for Company or
        // Brand and ServiceCenter.
        when (status) {

            Status.LOADING -> {
                progress.showProgress()
            }

            Status.SUCCESS -> {
                progress.hideProgress()

                if (data != null) {

                    // A null profile or outletName clears the field to empty text.
                    requireView().findViewById<EditText>(R.id.et_brand_type).setText(data.profile?.outletName)




                }
            }

            Status.ERROR -> {

                showError(message)
            }
        }
    }

    /**
     * Every handler's ERROR branch ends here. It hides progress first, so a failed load never
     * leaves the indicator showing, and it falls back to something_went_wrong when message is
     * null.
     */
    private fun showError(message: String?) {
        progress.hideProgress()
        NetworkHelper.AppToast.show(
            requireContext(),
            message ?: getString(R.string.something_went_wrong)
        )
    }

    /**
     * Runs before onCreate and onViewCreated, so both host checks fail before any view exists. The
     * DaggerFragment super call also performs the injection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // requireActivity() succeeds here because the host is already set by the time onAttach
        // runs.
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
    }

    companion object {

        /**
         * These are the keys onCreate reads; businessType and typeId are read through literal keys
         * in onViewCreated.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
