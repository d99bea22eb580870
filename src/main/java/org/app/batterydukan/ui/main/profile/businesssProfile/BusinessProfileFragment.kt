/*
 * Fragment for filling in and submitting one business profile, with a form that changes with the
 * business type read from the host activity. onViewCreated sets up the form for that type and
 * requests the role list, and the brand list too for a company. When the role list arrives it
 * fills the role spinner and only then requests the stored profile, whose fields and image URLs
 * are copied into the form and the matching request object. Tapping a photo card checks
 * permissions; the picked image is shown, then uploaded to S3, and UploadListener stores its
 * public URL in shopPhotoUrl or bizCardUrl for the next submitProfile call. The host must
 * implement OnFragmentInteractionListener and ProgressDisplay and be a BusinessProfileActivity,
 * because onAttach and onViewCreated depend on all three.
 */
package org.app.batterydukan.ui.main.profile.businesssProfile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.ObjectMetadata
import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import kotlinx.android.synthetic.main.layout_business_profile.*
import kotlinx.android.synthetic.main.layout_business_profile.view.*
import org.app.batterydukan.R
import org.app.batterydukan.common.helpers.aws.TransferManagerHolder
import app.ui.profile.permission.BusinessPermissionListener
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.AddCompanyProfileRequest
import org.app.batterydukan.ui.model.AddRetailerProfileRequest
import org.app.batterydukan.ui.model.AddServiceCenterRequest
import org.app.batterydukan.ui.model.AddSupplierRequest
import org.app.batterydukan.ui.model.BaseProfileSubmitResponse
import org.app.batterydukan.ui.model.BrandsResponse
import org.app.batterydukan.ui.model.BusinessProfileResponse
import org.app.batterydukan.ui.model.CompanyProfileResponse
import org.app.batterydukan.ui.model.RetailerProfileResponse
import org.app.batterydukan.ui.model.RoleListModel
import org.app.batterydukan.ui.model.ServiceCenterProfileResponse
import org.app.batterydukan.ui.model.SupplierProfileResponse
import org.app.batterydukan.utils.DisplayUtils
import org.app.batterydukan.utils.ImagePickerFragment
import org.app.batterydukan.utils.LetterTileProvider
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import timber.log.Timber
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

/**
 * Views are reached through Kotlin synthetic accessors on the inflated layout_business_profile, so
 * every view access needs the view to exist, from onViewCreated until onDestroyView.
 */
class BusinessProfileFragment : ImagePickerFragment() {
    /**
     * Created on first access, so viewModelFactory must already be injected by then; the first
     * access is in onViewCreated.
     */
    private val businessProfileViewModel: BusinessProfileViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(BusinessProfileViewModel::class.java)
    }
    /**
     * Assigned in onAttach from the host activity; every handler below hides progress through it,
     * so it must be set before any response arrives.
     */
    lateinit var progress: ProgressDisplay
    /**
     * Assigned in onAttach only when the host is a BusinessProfileActivity, but onViewCreated
     * reads it without a check, so any other host fails there with an uninitialized-property
     * exception.
     */
    lateinit var activity: BusinessProfileActivity
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    /**
     * Maps typeRoleId to role name and is filled by handleRoleListResponse; mutableMapOf keeps
     * insertion order, so keys.indexOf(id) equals the spinner position as long as ids are unique.
     */
    var roleMap : MutableMap<String?,String?> = mutableMapOf()
    /**
     * Maps brandId to the brand name in its original case, while the spinner shows the lower-cased
     * names, which is why both lookups lower-case the map value.
     */
    var brandMap : MutableMap<String?,String?> = mutableMapOf()
    /**
     * Both are set from the host activity in onViewCreated; businessType picks the branch in
     * onViewCreated and submitProfile, and a null one becomes the string "null" and matches no
     * branch.
     */
    var profileId : String ?= null
    var businessType : String ?= null
    /**
     * The request objects last as long as the fragment, so image URLs copied into them when the
     * profile loads are still there when the form is submitted.
     */
    private val retailerRequest = AddRetailerProfileRequest()
    private val supplierRequest = AddSupplierRequest()
    private val serviceCenterRequest = AddServiceCenterRequest()
    private val companyRequest = AddCompanyProfileRequest()

    /**
     * Path of the last picked image; uploadImage refuses to upload while it is null.
     */
    var imagePath : String? = null
    /**
     * Set only when an upload reaches COMPLETED; when non-empty it replaces the stored URL in the
     * request at submit.
     */
    var shopPhotoUrl : String? = null
    var bizCardUrl : String? = null
    private var imageBitmap: Bitmap? = null
    private var isShopPhoto = false
    /**
     * Builds the request that matches businessType from the form, roleMap, brandMap and the
     * uploaded URLs, then sends it with the auth token through the view model; "Garage owner" has
     * no branch here, so for that type nothing is sent.
     */
    fun submitProfile(){
        if(businessType.toString().equals("Retailer",ignoreCase = true)){
            retailerRequest.userId = preferenceHelper.getUserId()
            // The last role whose name matches the spinner selection wins
            var typeRoleId: String? = null
            for (map in roleMap){
                if (requireView().role_spinner.getSelectedItem() == map.value) {
                    typeRoleId = map.key.toString()
                }
            }
            // Stays null when the spinner has no selection or its item matches no role name.
            retailerRequest.typeRoleId = typeRoleId
            retailerRequest.outletName = et_outlet_name.text.toString()
            retailerRequest.bizDesc = et_business_desc.text.toString()
            retailerRequest.gstNumber = et_gst.text.toString()
            // With no completed upload the URL copied in by handleBusinessProfileResponse is kept;
            // for example, if a new card image is still uploading, bizCardUrl is still null and
            // the old card URL is submitted.
            if (bizCardUrl.isNullOrEmpty()){
                retailerRequest.bizCardImgUrl = retailerRequest.bizCardImgUrl
            }else{
                retailerRequest.bizCardImgUrl = bizCardUrl
            }
            if (shopPhotoUrl.isNullOrEmpty()){
                retailerRequest.shopPhotoImgUrl = retailerRequest.shopPhotoImgUrl
            }else{
                retailerRequest.shopPhotoImgUrl = shopPhotoUrl
            }
            // getAuthToken() is force-unwrapped, so a missing token throws a NullPointerException
            // here.
            businessProfileViewModel.addRetailerProfile(
                preferenceHelper.getAuthToken()!!,retailerRequest
            )
        }else if(businessType.toString().equals("Distributor",ignoreCase = true)){
            supplierRequest.userId = preferenceHelper.getUserId()
            var typeRoleId: String? = null
            for (map in roleMap){
                if (requireView().role_spinner.getSelectedItem() == map.value) {
                    typeRoleId = map.key.toString()
                }
            }
            supplierRequest.typeRoleId = typeRoleId
            // Brands are cleared on every distributor submit, whatever the request held before.
            supplierRequest.brands = null
            supplierRequest.firstName = et_outlet_name.text.toString()
            supplierRequest.bizDesc = et_business_desc.text.toString()
            supplierRequest.gstNumber = et_gst.text.toString()
            if (bizCardUrl.isNullOrEmpty()){
                supplierRequest.bizCardImgUrl = supplierRequest.bizCardImgUrl
            }else{
                supplierRequest.bizCardImgUrl = bizCardUrl
            }
            businessProfileViewModel.addSupplierProfile(
                preferenceHelper.getAuthToken()!!,supplierRequest
            )
        }else if(businessType.toString().equals("ServiceCenter",ignoreCase = true)){
            serviceCenterRequest.userId = preferenceHelper.getUserId()
            var typeRoleId: String? = null
            for (map in roleMap){
                if (requireView().role_spinner.getSelectedItem() == map.value) {
                    typeRoleId = map.key.toString()
                }
            }
            serviceCenterRequest.typeRoleId = typeRoleId
            serviceCenterRequest.brands = null
            serviceCenterRequest.firmName = et_outlet_name.text.toString()
            serviceCenterRequest.bizDesc = et_business_desc.text.toString()
            serviceCenterRequest.gstNumber = et_gst.text.toString()
            if (bizCardUrl.isNullOrEmpty()){
                serviceCenterRequest.bizCardImgUrl = serviceCenterRequest.bizCardImgUrl
            }else{
                serviceCenterRequest.bizCardImgUrl = bizCardUrl
            }
            if (shopPhotoUrl.isNullOrEmpty()){
                serviceCenterRequest.photoServiceCenterImgUrl = serviceCenterRequest.photoServiceCenterImgUrl
            }else{
                serviceCenterRequest.photoServiceCenterImgUrl = shopPhotoUrl
            }
            businessProfileViewModel.addServiceCenterProfile(
                preferenceHelper.getAuthToken()!!,serviceCenterRequest
            )
        }else if(businessType.toString().equals("Company or Brand",ignoreCase = true)){
            companyRequest.userId = preferenceHelper.getUserId()
            var typeRoleId: String? = null
            for (map in roleMap){
                if (requireView().role_spinner.getSelectedItem() == map.value) {
                    typeRoleId = map.key.toString()
                }
            }
            companyRequest.typeRoleId = typeRoleId
            // Brand names are shown in lower case, so compare against the lower-cased map value
            var brandId: String? = null
            // Example: brandMap {"b1" -> "Exide"} puts "exide" in the spinner, and selecting it
            // matches "Exide".lowercase(), so brandId becomes "b1"; unlike the role loop, the
            // first match ends the search.
            for (map in brandMap){
                if (requireView().brand_list_spinner.getSelectedItem() == map.value.toString().lowercase(Locale.getDefault())) {
                    brandId = map.key.toString()
                    break
                }
            }
            companyRequest.brandId = brandId
            companyRequest.bizDesc = et_business_desc.text.toString()
            companyRequest.designation = et_designation.text.toString()
            if (bizCardUrl.isNullOrEmpty()){
                companyRequest.bizCardImgUrl = companyRequest.bizCardImgUrl
            }else{
                companyRequest.bizCardImgUrl = bizCardUrl
            }
            businessProfileViewModel.addCompanyProfile(
                preferenceHelper.getAuthToken()!!,companyRequest
            )
        }
    }
    /**
     * Shows the host's progress indicator; the handlers below hide it on success or error.
     */
    fun showProgress(){
        progress.showProgress()
    }

    /**
     * Read from the fragment arguments in onCreate under ARG_PARAM1 and ARG_PARAM2; both stay null
     * when no arguments are given.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds the host activity while attached: set in onAttach, cleared in onDetach.
     */
    private var listener: OnFragmentInteractionListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    lateinit var tileProvider: LetterTileProvider
    /**
     * Uploads the image at imagePath to S3 under a new key and attaches an UploadListener that
     * hides the progress and records the URL when the transfer completes; onActivityResult calls
     * it right after an image is picked.
     */
    private fun uploadImage(){
        // Without a picked image only a toast is shown, and no progress indicator or transfer is
        // started.
        if (imagePath == null){
            NetworkHelper.AppToast.show(requireContext(),"Please add image.")
        }else{
            val transferManager = TransferManagerHolder()
            val context = requireContext()
            // Build the transfer utility on first use
            if (transferManager.transferUtility == null) {
                transferManager.transferUtility = TransferUtility.builder()
                    .context(context.applicationContext)
                    .s3Client(transferManager.getS3Client(context.applicationContext))
                    .defaultBucket("example-bucket")
                    .build()
            }
            val transferUtility = transferManager.transferUtility!!
            // Same bucket as the default bucket given to the builder above, and used for both the
            // upload and the resource URL.
            val bucketName = "example-bucket"
            progress.showProgress()

            val date = Date()
            // The key is the current time formatted by android.text.format.DateFormat and a
            // random UUID, so no two uploads write to the same object.
            val imageKey = DateFormat.format("yyyy-MM-ddHH:mm:ss", date).toString() + "-" + UUID.randomUUID() + ".png"
            println("key >>>>>"+imageKey)

            // imagePath is non-null in this branch, so the force-unwrap cannot fail here.
            val targetFile = File(imagePath!!)
            // PublicRead makes the object readable without credentials, so the plain unsigned
            // resource URL from getResourceUrl can later be loaded by Glide.
            val cannedAccessControlList = CannedAccessControlList.PublicRead
            // Empty metadata, so S3 gets no content type or other headers from the client.
            val metaData = ObjectMetadata()

            val s3Client = transferManager.getS3Client(requireContext())
            // The URL depends only on the bucket and key, so it is known before the transfer
            // finishes. It is kept for the next submit only once the upload has completed.
            val urlImage = s3Client.getResourceUrl(bucketName, imageKey)
            // isShopPhoto is passed by value, so tapping the other card while this upload runs
            // does not change which field its URL goes to.
            transferUtility.upload(bucketName, imageKey, targetFile, metaData, cannedAccessControlList)
                .setTransferListener(UploadListener(urlImage, isShopPhoto))
        }

    }
    override fun onDetach() {
        super.onDetach()
        listener = null
    }
    /**
     * Hides the progress and toasts the message, or the something_went_wrong string when it is
     * null, then logs the message; the profile fetch handlers use this on error.
     */
    private fun showFetchError(message: String?) {
        progress.hideProgress()
        NetworkHelper.AppToast.show(
            requireContext(),
            message ?: requireContext().getString(R.string.something_went_wrong)
        )
        Timber.d(message)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_business_profile, container, false)
    }

    /**
     * Sets up the form for businessType, starts the role list fetch, wires the photo cards and
     * registers every response observer, all in this order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        profileId = activity.getProfileId()
        businessType = activity.getBusinessType()
        // Each branch shows or hides the brand spinner, the outlet name field and the two photo
        // cards; every type shows the business card, and only Retailer and ServiceCenter show the
        // shop photo.
        if(businessType.toString().equals("Retailer",ignoreCase = true)) {
            requireView().brand_list_spinner.setVisibility(View.GONE)
            requireView().et_outlet_name.setVisibility(View.VISIBLE)
            requireView().tv_outlet_name.text = "Outlet name"
            requireView().tv_business_type_lbl.text = "Retailer Detail"
            requireView().cl_business_photo_card.visibility = View.VISIBLE
            requireView().cl_shop_photo_card.visibility = View.VISIBLE
        }else if(businessType.toString().equals("Distributor",ignoreCase = true)){
            requireView().brand_list_spinner.setVisibility(View.GONE)
            requireView().et_outlet_name.setVisibility(View.VISIBLE)
            requireView().tv_business_type_lbl.text = "Distributor Firm Details"
            requireView().tv_outlet_name.text = "Enter your firm name"
            requireView().cl_business_photo_card.visibility = View.VISIBLE
            requireView().cl_shop_photo_card.visibility = View.GONE
        }else if(businessType.toString().equals("Garage owner",ignoreCase = true)){
            requireView().brand_list_spinner.setVisibility(View.GONE)
            requireView().tv_business_type_lbl.text = "Garage Qwner Details"
            requireView().tv_outlet_name.text = "Enter your firm name"
            requireView().cl_business_photo_card.visibility = View.VISIBLE
            requireView().cl_shop_photo_card.visibility = View.GONE
        }else if(businessType.toString().equals("Company or Brand",ignoreCase = true)){
            requireView().brand_list_spinner.setVisibility(View.VISIBLE)
            // INVISIBLE, not GONE, keeps the field's space in the layout while the brand spinner
            // is shown.
            requireView().et_outlet_name.setVisibility(View.INVISIBLE)
            requireView().tv_business_type_lbl.text = "Company or Brand Details"
            requireView().tv_outlet_name.text = "Select company name"
            requireView().et_designation.visibility = View.VISIBLE
            requireView().et_gst.visibility = View.GONE
            // For a company the GST label is reused as the designation label, since et_gst is
            // hidden and et_designation is shown.
            requireView().tv_gst_lbl.text = "Enter your designation"
            // The brand list is requested only for a company, so brandMap can fill before or after
            // the profile arrives; handleBrandsResponse and handleBusinessProfileResponse both try
            // to select the saved brand for this reason. Unlike fetchRoleList below, a missing
            // token throws here.
            businessProfileViewModel.fetchBrands(preferenceHelper.getAuthToken()!!)
            requireView().cl_business_photo_card.visibility = View.VISIBLE
            requireView().cl_shop_photo_card.visibility = View.GONE
        }else if(businessType.toString().equals("ServiceCenter",ignoreCase = true)){
            requireView().brand_list_spinner.setVisibility(View.GONE)
            requireView().et_outlet_name.setVisibility(View.VISIBLE)
            requireView().tv_business_type_lbl.text = "Service Center Detail"
            requireView().tv_outlet_name.text = "Enter your firm name"
            requireView().cl_business_photo_card.visibility = View.VISIBLE
            requireView().cl_shop_photo_card.visibility = View.VISIBLE
        }
        // Requested for every type, with empty strings in place of a missing token or profile id;
        // a successful response leads to fetchBusinessProfile, so the profile loads only after the
        // role spinner has entries.
        businessProfileViewModel.fetchRoleList(
            preferenceHelper.getAuthToken() ?: "", profileId ?: ""
        )

        // Marks the next picked image as the business card before the permission check.
        requireView().cl_business_photo_card.setOnClickListener {
            isShopPhoto = false
            requestStoragePermissions()
        }
        requireView().cl_shop_photo_card.setOnClickListener {
            // isShopPhoto decides whether the picked image goes to the shop view and shopPhotoUrl,
            // or to the business card view and bizCardUrl. Each card sets it.
            isShopPhoto = true
            requestStoragePermissions()
        }
        // Tile size arguments are converted from dp to pixels for the current screen density.
        tileProvider = LetterTileProvider(
            requireContext(),
            DisplayUtils.dpToPx(requireContext(), 12)
        )
        tileProvider.createTile(
            "?", "?",
            DisplayUtils.dpToPx(requireContext(), 100),
            DisplayUtils.dpToPx(requireContext(), 100)
        )
        // Observers use the fragment as lifecycle owner, and a LiveData that already holds a value
        // delivers it as soon as the observer is registered.
        businessProfileViewModel.getBusinessProfileLiveData().observe(this, Observer {
            handleBusinessProfileResponse(it.status, it.data, it.message)
        })
        businessProfileViewModel.getCompanyProfileLiveData().observe(this, Observer {
            handleCompanyResponse(it.status, it.data, it.message)
        })
        businessProfileViewModel.getRetailerProfileLiveData().observe(this, Observer {
            handleRetailerResponse(it.status, it.data, it.message)
        })
        businessProfileViewModel.getSupplierProfileLiveData().observe(this, Observer {
            handleSupplierResponse(it.status, it.data, it.message)
        })
        businessProfileViewModel.getServiceCenterProfileLiveData().observe(this, Observer {
            handleServiceCenterResponse(it.status, it.data, it.message)
        })
        // Null values from these three sources are skipped before they reach the handlers.
        businessProfileViewModel.getRoleListLiveData().observe(this, Observer {
            if (it != null) {
                handleRoleListResponse(it.status, it.data, it.message)
            }
        })
        businessProfileViewModel.getBrandsLiveData().observe(this, Observer {
            if (it != null) {
                handleBrandsResponse(it.status, it.data, it.message)
            }
        })
        businessProfileViewModel.getBaseProfileSubmitLiveData().observe(this, Observer {
            if (it != null) {
                handleSubmitResponse(it.status, it.data, it.message)
            }
        })
    }
    /**
     * On success it toasts the server's message and fetches the profile again, so the form shows
     * what was saved; a success with null data only hides the progress.
     */
    private fun handleSubmitResponse(status: Status, data: BaseProfileSubmitResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                    NetworkHelper.AppToast.show(
                        requireContext(),
                        data.message.toString()
                    )
                    businessProfileViewModel.fetchBusinessProfile()
                }
            }
            Status.ERROR -> {
                showErrorToast(message)
            }
        }
    }

    /**
     * LOADING is ignored here, so no progress is shown for the brand fetch; success fills brandMap
     * and the spinner, and error hides the progress and shows a toast.
     */
    private fun handleBrandsResponse(status: Status, data: BrandsResponse?,message: String?) {
        when (status) {
            Status.SUCCESS -> {
                data?.let {
                   val brandList = data.brands
                    brandList?.let {
                        val brandArray = arrayOfNulls<String>(brandList.size)
                        for (i in 0 until brandList.size) {
                            // A null entry in the brand list throws on the force-unwrap; a
                            // repeated brandId overwrites the name but keeps its first position
                            // among the keys.
                            brandMap[brandList[i]!!.brandId] = brandList[i]!!.name
                            // The spinner shows the lower-cased names, so submitProfile must
                            // lower-case brandMap values to match the selected item.
                            brandArray[i] = brandList[i]!!.name?.lowercase(Locale.getDefault())
                        }
                        val brandAdapter = ArrayAdapter(
                            requireContext(),
                            android.R.layout.simple_spinner_dropdown_item, brandArray
                        )
                        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        requireView().brand_list_spinner.setAdapter(brandAdapter)
                        // The profile may have arrived before the brands: select its brand now.
                        val savedBrandId = businessProfileViewModel.getBusinessProfileLiveData().value?.data?.companyProfile?.brand?.brandId
                        if (brandMap.containsKey(savedBrandId)) {
                            // Example: brands [A(id1), B(id2)] give keys [id1, id2] and spinner
                            // items [a, b], so a saved id2 selects position 1.
                            requireView().brand_list_spinner.setSelection(brandMap.keys.indexOf(savedBrandId))
                        }
                    }
                }
            }
            Status.ERROR -> {
                showErrorToast(message)
            }
            else -> {}
        }
    }
    /**
     * Asks Dexter for storage and camera permissions on the host activity; what happens after the
     * check is left to BusinessPermissionListener, which is given this fragment.
     */
    private fun requestStoragePermissions() {
        Dexter.withActivity(requireActivity())
            .withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
            .withListener(BusinessPermissionListener(this))
            .check()
    }
    /**
     * Handles both the camera and the gallery result: the picked bitmap and path are stored, shown
     * in the shop or card view chosen by isShopPhoto, and uploaded at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getCameraRequestCode() && resultCode == Activity.RESULT_OK) {
            // The camera path needs both a bitmap and a path; the gallery path below needs only a
            // path, so it may show a null bitmap.
            if (getPickedBitmap() != null && getPickedImagePath() != null) {
                imageBitmap = getPickedBitmap()
                imagePath = getPickedImagePath()
                if (isShopPhoto){
                    requireView().iv_shop_image.setImageBitmap(imageBitmap)
                }else{
                    requireView().iv_biz_card_image.setImageBitmap(imageBitmap)
                }
                uploadImage()
            }
        }
        when (requestCode) {
            getGalleryRequestCode() -> if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getData() != null) {
                    // Any exception from reading the picked image or starting the upload becomes a
                    // toast and a log entry, so the fragment keeps running.
                    try {
                        if (getPickedImagePath() != null) {
                            imageBitmap = getPickedBitmap()
                            imagePath = getPickedImagePath()
                            if (isShopPhoto){
                                requireView().iv_shop_image.setImageBitmap(imageBitmap)
                            }else{
                                requireView().iv_biz_card_image.setImageBitmap(imageBitmap)
                            }
                            uploadImage()
                        }
                    } catch (e: Exception) {
                        NetworkHelper.AppToast.show(
                            requireContext(),
                            "Unable to get the file from the given URI.  See error log for details"
                        )
                        Timber.e("Unable to upload file from the given uri: $e")

                        e.printStackTrace()
                    }

                }
            }
        }
    }
    /**
     * On success it hides the progress, fills roleMap and the role spinner in the same order, then
     * fetches the profile; when data or its role list is null the profile is never fetched.
     */
    private fun handleRoleListResponse(status: Status, data: RoleListModel?,message: String?) {
        when (status) {
            Status.SUCCESS -> {
               progress.hideProgress()
                data?.let {
                   val roleList = data.roles
                    roleList?.let {
                        val roleArray = arrayOfNulls<String>(roleList.size)
                        for (i in 0 until roleList.size) {
                            roleMap[roleList[i]!!.typeRoleId] = roleList[i]!!.name
                            roleArray[i] = roleList[i]!!.name
                        }
                        val roleAdapter = ArrayAdapter(
                            requireContext(),
                            android.R.layout.simple_spinner_dropdown_item, roleArray
                        )
                        roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        requireView().role_spinner.setAdapter(roleAdapter)
                        // Fetching only after the adapter is set lets
                        // handleBusinessProfileResponse find the role in roleMap and select its
                        // spinner position.
                        businessProfileViewModel.fetchBusinessProfile()
                        }
                    }
                }
            Status.ERROR -> {
                showErrorToast(message)
            }
            else -> {}
        }
    }
    /**
     * On success only the outlet name and GST fields are filled from the service center profile;
     * errors go through showFetchError.
     */
    private fun handleServiceCenterResponse(status: Status, data: ServiceCenterProfileResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                   val profileData = data.profile
                    profileData?.let {
                        requireView().et_outlet_name.setText(profileData.firmName)
                        requireView().et_gst.setText(profileData.gstNumber)

                        }
                    }
                }
            Status.ERROR -> {
                showFetchError(message)
            }
        }
    }
    /**
     * LOADING shows the progress, SUCCESS hides it, and ERROR hides it and shows a toast through
     * showFetchError.
     */
    private fun handleSupplierResponse(status: Status, data: SupplierProfileResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                    val profileData = data.profile
                }
            }
            Status.ERROR -> {
                showFetchError(message)
            }
        }
    }
    private fun handleRetailerResponse(status: Status, data: RetailerProfileResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                val profileData = data.profile
                }
            }
            Status.ERROR -> {
                showFetchError(message)
            }
        }
    }

    private fun handleCompanyResponse(status: Status, data: CompanyProfileResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                val profileData = data.profile
                }
            }
            Status.ERROR -> {
                showFetchError(message)
            }
        }
    }

    /**
     * Fills the form from every profile section present in the response, in the order company,
     * retailer, service center, supplier, so a later section overwrites fields shared with an
     * earlier one. Stored image URLs are copied into the request objects so that a submit without
     * a new upload keeps them.
     */
    private fun handleBusinessProfileResponse(status: Status, data: BusinessProfileResponse?,message: String?) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                progress.hideProgress()
                data?.let {
                   val companyProfile = data.companyProfile
                    val retailerProfile = data.retailerProfile
                    val serviceCenterProfile = data.serviceCenterProfile
                    val supplierProfile = data.supplierProfile
                    companyProfile?.let {
                        requireView().et_business_desc.setText(it.bizDesc)
                        requireView().et_designation.setVisibility(View.VISIBLE)
                        if (it.designation != null){
                            requireView().et_designation.setText(it.designation)
                            // Puts the cursor at the end of the restored text.
                            requireView().et_designation.setSelection(it.designation!!.length)
                        }
                        // An empty or null URL shows the upload placeholder and leaves the
                        // request's stored URL as it was.
                        if (companyProfile.bizCardImgUrl.isNullOrEmpty()) {
                            requireView().iv_biz_card_image.setImageResource(R.drawable.ic_upload_business_card)
                        } else {
                            Glide.with(requireActivity())
                                .load(companyProfile.bizCardImgUrl)
                                .into(requireView().iv_biz_card_image)
                            companyRequest.bizCardImgUrl = companyProfile.bizCardImgUrl
                        }
                        // Selects the saved brand only if brands have already loaded; otherwise
                        // handleBrandsResponse selects it when they arrive.
                        for (map in brandMap){
                            if (it.brand?.brandId == map.key) {
                                requireView().brand_list_spinner.setSelection(brandMap.keys.indexOf(map.key))
                            }
                        }
                        // keys.indexOf gives the spinner position because roleMap was filled in
                        // spinner order.
                        for (map in roleMap){
                            if (it.typeRole?.typeRoleId == map.key) {
                                requireView().role_spinner.setSelection(roleMap.keys.indexOf(map.key))
                            }
                        }
                    }
                    // The retailer's outlet name, GST number, description and both images are
                    // restored, and the image URLs are also copied into retailerRequest.
                    retailerProfile?.let {
                        requireView().et_outlet_name.setText(it.outletName)
                        if (it.outletName.isNullOrEmpty().not()) {
                            requireView().et_outlet_name.setSelection( it.outletName!!.length)
                        }
                        requireView().et_gst.setText(it.gstNumber)
                        requireView().et_business_desc.setText(it.bizDesc)
                        if (it.bizDesc != null){
                            requireView().et_business_desc.setSelection(it.bizDesc!!.length)
                        }
                        if (it.bizCardImgUrl.isNullOrEmpty()) {
                            requireView().iv_biz_card_image.setImageResource(R.drawable.ic_upload_business_card)
                        } else {
                            Glide.with(requireActivity())
                                .load(it.bizCardImgUrl)
                                .into(requireView().iv_biz_card_image)
                            retailerRequest.bizCardImgUrl = it.bizCardImgUrl
                        }
                        if (it.shopPhotoImgUrl.isNullOrEmpty()) {
                            requireView().iv_shop_image.setImageResource(R.drawable.ic_upload_image)
                        } else {
                            Glide.with(requireActivity())
                                .load(it.shopPhotoImgUrl)
                                .into(requireView().iv_shop_image)
                            retailerRequest.shopPhotoImgUrl = it.shopPhotoImgUrl
                        }
                        for (map in roleMap){
                            if (it.typeRoleId?.typeRoleId == map.key) {
                                requireView().role_spinner.setSelection(roleMap.keys.indexOf(map.key))
                            }
                        }
                    }
                    // The service center's photo is shown in the shop image view and copied into
                    // photoServiceCenterImgUrl, the field submitProfile sends for this type.
                    serviceCenterProfile?.let {
                        requireView().et_outlet_name.setText(it.firmName)
                        if (it.firmName.isNullOrEmpty().not()) {
                            requireView().et_outlet_name.setSelection( it.firmName!!.length)
                        }
                        requireView().et_gst.setText(it.gstNumber)
                        requireView().et_business_desc.setText(it.bizDesc)
                        if (it.bizDesc != null){
                            requireView().et_business_desc.setSelection(it.bizDesc!!.length)
                        }
                        if (it.bizCardImgUrl.isNullOrEmpty()) {
                            requireView().iv_biz_card_image.setImageResource(R.drawable.ic_upload_business_card)
                        } else {
                            Glide.with(requireActivity())
                                .load(it.bizCardImgUrl)
                                .into(requireView().iv_biz_card_image)
                            serviceCenterRequest.bizCardImgUrl = it.bizCardImgUrl
                        }
                        if (it.photoServiceCenterImgUrl.isNullOrEmpty()) {
                            requireView().iv_shop_image.setImageResource(R.drawable.ic_upload_image)
                        } else {
                            Glide.with(requireActivity())
                                .load(it.photoServiceCenterImgUrl)
                                .into(requireView().iv_shop_image)
                            serviceCenterRequest.photoServiceCenterImgUrl = it.photoServiceCenterImgUrl
                        }
                        for (map in roleMap){
                            if (it.typeRoleId?.typeRoleId == map.key) {
                                requireView().role_spinner.setSelection(roleMap.keys.indexOf(map.key))
                            }
                        }
                    }
                    // The supplier's firstName fills the outlet name field, as in submitProfile,
                    // and its image URL field is businessCardImgUrl rather than bizCardImgUrl.
                    supplierProfile?.let {
                        requireView().et_outlet_name.setText(it.firstName)
                        if (it.firstName.isNullOrEmpty().not()) {
                            requireView().et_outlet_name.setSelection( it.firstName!!.length)
                        }
                        requireView().et_gst.setText(it.gstNumber)
                        requireView().et_business_desc.setText(it.bizDesc)
                        if (it.bizDesc != null){
                            requireView().et_business_desc.setSelection(it.bizDesc!!.length)
                        }
                        if (it.businessCardImgUrl.isNullOrEmpty()) {
                            requireView().iv_biz_card_image.setImageResource(R.drawable.ic_upload_business_card)
                        } else {
                            Glide.with(requireActivity())
                                .load(it.businessCardImgUrl)
                                .into(requireView().iv_biz_card_image)
                            supplierRequest.bizCardImgUrl = it.businessCardImgUrl
                        }
                        for (map in roleMap){
                            if (it.typeRoleId?.typeRoleId == map.key) {
                                requireView().role_spinner.setSelection(roleMap.keys.indexOf(map.key))
                            }
                        }
                    }
                    }
                }
            Status.ERROR -> {
                showFetchError(message)
            }
        }
    }

    /**
     * Progress shown in uploadImage is hidden on error or when the transfer reaches COMPLETED.
     * Other states leave it visible. On COMPLETED the uploaded image's URL goes to shopPhotoUrl or
     * bizCardUrl.
     */
    inner class UploadListener(private val urlImage: String, private val isShopPhoto: Boolean) : TransferListener {
        override fun onError(id: Int, e: Exception) {
            Timber.e("Error during upload: $id${e.localizedMessage}")
            // On error neither URL field changes, so the next submit keeps the previously stored
            // image URL.
            progress.hideProgress()
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            // The format arguments are the id, then bytesTotal, then bytesCurrent, matching the
            // order of the labels.
            Timber.d(
                String.format(
                    "onProgressChanged: %d, total: %d, current: %d",
                    id,
                    bytesTotal,
                    bytesCurrent
                )
            )
        }

        override fun onStateChanged(id: Int, newState: TransferState) {
            Timber.d("onStateChanged: $id, $newState")
            // Only COMPLETED hides the progress and stores the URL; every other state is only
            // logged.
            if (TransferState.COMPLETED == newState) {
                progress.hideProgress()
                if (isShopPhoto){
                    shopPhotoUrl = urlImage
                }else{
                    bizCardUrl = urlImage
                }
            }
        }
    }

    /**
     * Throws unless the context implements OnFragmentInteractionListener and the activity
     * implements ProgressDisplay; activity is assigned only when the host is a
     * BusinessProfileActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if (requireActivity() is ProgressDisplay) {
            progress = requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }
        if(requireActivity() is BusinessProfileActivity){
            activity = requireActivity() as BusinessProfileActivity
        }
    }
    /**
     * Used by the role, brand and submit handlers: it hides the progress and toasts the message or
     * the something_went_wrong string, without logging.
     */
    private fun showErrorToast(message: String?){
        progress.hideProgress()
        NetworkHelper.AppToast.show(
            requireContext(),
            message ?: requireContext().getString(R.string.something_went_wrong)
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Has no methods; onAttach requires the host to implement it.
     */
    interface OnFragmentInteractionListener {
    }

    companion object {
        /**
         * Keys under which onCreate reads param1 and param2 from the fragment arguments.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }
}
