/*
 * Runs the sell-out entry flow. A serial number held in addSalesViewModel.messages is looked up
 * through ObnovelViewModel, and the answer opens one of two bottom sheets: a prefilled sheet for a
 * found item, or a not-found sheet where a model can be searched and picked. Confirmed entries
 * build up in selectedItems. The review screen receives that list over EventBus and posts edits or
 * deletions back. Finish submits the whole list as one InventoryRequest. Three LiveData observers
 * feed status-driven handlers, and reviewMode and findItemMode record which destination is showing
 * so the back button can step out of it.
 */
package org.app.batterydukan.ui.main.obnovel.sales

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.format.DateUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.android.support.DaggerAppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_sales.*
import org.app.batterydukan.R
import app.di.ViewModelFactory
import app.ui.sales.dialog.ModelNameClickListener
import app.ui.sales.dialog.ModelNameFocusListener
import app.ui.sales.dialog.SalesMessageViewModel
import app.ui.sales.dialog.SellOutSaveDismissListener
import app.ui.sales.dialog.SellOutSaveListener
import org.app.batterydukan.ui.main.obnovel.ObnovelViewModel
import org.app.batterydukan.ui.main.obnovel.ReviewFragment
import app.obnovel.adapter.CapacityAdapter
import app.obnovel.adapter.ProductSearchAdapter
import org.app.batterydukan.ui.model.InventoryModel
import org.app.batterydukan.ui.model.InventoryRequest
import org.app.batterydukan.ui.model.InventoryResponse
import org.app.batterydukan.ui.model.ProductSearchResponse
import org.app.batterydukan.ui.model.ProductSearchResult
import org.app.batterydukan.ui.model.SerialSearchRequest
import org.app.batterydukan.ui.model.SerialSearchResponse
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts the nav_add_sales navigation graph and switches it between the scan, find-item and review
 * destinations. It also implements ProgressDisplay by toggling progress_bar.
 */
class AddSalesActivity : DaggerAppCompatActivity(), FindItemFragment.OnFragmentInteractionListener,
    ReviewFragment.OnFragmentInteractionListener, ScanFragment.OnFragmentInteractionListener,
    ProgressDisplay {
    /**
     * True only while the review destination is shown; onBackPressed then returns to the scan view
     * instead of leaving.
     */
    private var reviewMode: Boolean = false
    /**
     * True only while the find-item destination is shown; onBackPressed then pops it and shows the
     * add-manually row again.
     */
    private var findItemMode: Boolean = false
    /**
     * The model search dialog built by showSearchDialog; handleProductSearchState writes into it
     * and ignores states while it is null.
     */
    var selectDialog: Dialog? = null
    /**
     * The not-found sheet created in handleSerialSearchState. A product chosen in the search
     * dialog is written into it, and toInventoryModel reads the serial from it.
     */
    var detailDialog: Dialog? = null
    @Inject
    lateinit var factory: ViewModelFactory
    @JvmField
    var currentModel: InventoryModel? = null
    private val obnovelViewModel by lazy {
        ViewModelProvider(this, factory).get(ObnovelViewModel::class.java)
    }
    val addSalesViewModel by lazy {
        ViewModelProvider(this, factory).get(SalesMessageViewModel::class.java)
    }
    /**
     * The entries that finish submits, matched by serialNo plus productId when an entry is edited
     * or deleted. The items_amt label shows its size.
     */
    @JvmField
    val selectedItems = arrayListOf<InventoryModel>()

    /**
     * Assigned only when a product search returns a non-empty result; the search dialog's item
     * click reads suggestions from it by position.
     */
    lateinit var productSearchAdapter: ProductSearchAdapter
    /**
     * Captured once when the activity is created. The date picker opens on this moment and cannot
     * go past it.
     */
    private val calendar = Calendar.getInstance()

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    override fun onBackPressed() {
        // The branch order matters: review mode is checked first, so back from review always goes
        // to the scan view regardless of findItemMode.
        val navController = findNavController(R.id.nav_add_sales)
        if (reviewMode) {
            showScanView()
        } else if (findItemMode) {
            // Popping the current destination inclusively removes the find-item screen pushed by
            // showFindItemView and returns to whatever was under it.
            if (navController.currentDestination != null) {
                navController.popBackStack(
                    navController.currentDestination!!.id,
                    true
                )
            }
            add_manually_layout.visibility = View.VISIBLE
            findItemMode = false
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sales)

        // Each observer unwraps a non-null state and passes its status, data and message to a
        // handler; states that arrive as null are ignored.
        obnovelViewModel.serialSearchResult.observe(this, Observer {
            it?.run {
                handleSerialSearchState(this.status, this.data, this.message)
            }
        })


        obnovelViewModel.inventoryResult.observe(this, Observer {
            it?.run {
                handleInventoryState(this.status, this.data, this.message)
            }
        })

        obnovelViewModel.productSearchResult.observe(this, Observer {
            it?.run {
                handleProductSearchState(this.status, this.data, this.message)
            }
        })


        // The serial to look up is whatever addSalesViewModel.messages currently holds; a null or
        // empty value sends no request.
        findViewById<AppCompatTextView>(R.id.find_proceed_btn).setOnClickListener {
            val serialNo = addSalesViewModel.messages.value
            if (!serialNo.isNullOrEmpty()) {
                obnovelViewModel.searchSerial(SerialSearchRequest(arrayListOf(serialNo)))
            }
        }

        // Review opens only when at least one entry is selected, so an empty list never reaches
        // the review screen.
        val reviewClick = View.OnClickListener {
            if (selectedItems.isNotEmpty()) {
                showReview()
                reviewMode = true
            }
        }

        findViewById<AppCompatTextView>(R.id.items_amt).setOnClickListener(reviewClick)
        findViewById<AppCompatTextView>(R.id.textView12).setOnClickListener(reviewClick)

        add_manually_layout.setOnClickListener {
            showFindItemView()
        }

        appCompatImageView4.setOnClickListener {
            onBackPressed()
        }

        // Sends every selected entry in one request. handleInventoryState clears the list only if
        // the response returns as many products as were sent.
        finish_btn.setOnClickListener {
            obnovelViewModel.updateInventory(InventoryRequest(selectedItems))
        }
    }

    /**
     * The review screen's edit and delete, posted while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onModelRecieved(inventory: InventoryModel) {
        // A non-edit event counts as a deletion. Every entry with the same serialNo and productId
        // is removed, and the user lands on the find-item view with the updated count.
        if (inventory.isEdit!!) {
            showSalesDetailSheet(inventory, true)
        } else {
            // Matching on both serialNo and productId means an entry whose serial appears under a
            // different product is kept.
            selectedItems.removeAll {
                it.serialNo == inventory.serialNo && it.productId == inventory.productId
            }
            showFindItemView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the register in onResume, so events are delivered only
        // while the activity is in the foreground.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registering makes EventBus hand any sticky InventoryModel already posted to
        // onModelRecieved straight away, on the main thread as the subscription asks.
        EventBus.getDefault().register(this)
    }

    /**
     * Switches to the manual find-item destination. It hides the add-manually row, because back
     * from this state is what shows it again.
     */
    private fun showFindItemView() {
        findItemMode = true
        reviewMode = false
        findNavController(R.id.nav_add_sales).navigate(R.id.findItemFragment)
        findViewById<AppCompatTextView>(R.id.items_amt).text =
            selectedItems.size.toString() + " Models"
        find_proceed_layout.visibility = View.VISIBLE
        find_finish_layout.visibility = View.GONE
        add_manually_layout.visibility = View.GONE
    }

    /**
     * Resets both mode flags, so a back press from the scan view falls through to the default
     * activity behaviour.
     */
    fun showScanView() {
        findItemMode = false
        reviewMode = false
        findNavController(R.id.nav_add_sales).navigate(R.id.scanFragment)
        findViewById<AppCompatTextView>(R.id.items_amt).text =
            selectedItems.size.toString() + " Models"
        find_proceed_layout.visibility = View.VISIBLE
        find_finish_layout.visibility = View.GONE
        add_manually_layout.visibility = View.VISIBLE
    }

    /**
     * Besides navigating, it swaps the bottom bar from proceed to finish, so only the review
     * screen can submit.
     */
    fun showReview() {
        findItemMode = false
        reviewMode = true
        findViewById<AppCompatTextView>(R.id.items_amt).text =
            selectedItems.size.toString() + " Items"
        findViewById<AppCompatTextView>(R.id.textView12).visibility = View.VISIBLE
        // The SELL_OUT flag travels to the review destination as a navigation argument.
        val bundle = bundleOf("SELL_OUT" to true)
        findNavController(R.id.nav_add_sales).navigate(R.id.reviewFragment, bundle)
        // Posted as sticky, so a subscriber for this list type that registers after the navigation
        // still receives the current selection.
        EventBus.getDefault().postSticky(selectedItems)
        find_proceed_layout.visibility = View.GONE
        add_manually_layout.visibility = View.GONE
        find_finish_layout.visibility = View.VISIBLE
    }

    /**
     * Opens a full-screen dialog whose search box queries products while typing. Results arrive
     * through the productSearchResult observer and handleProductSearchState, not through this
     * method.
     */
    fun showSearchDialog() {
        selectDialog = Dialog(this)
        selectDialog!!.apply {
            setContentView(R.layout.search_model_dialog_layout)
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            show()
            window?.apply {
                setLayout(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
            }
            findViewById<AppCompatAutoCompleteTextView>(R.id.model_search_et).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A search runs only for text of 3 to 9 characters, and asks for page 0 with
                    // 10 results. Typing "ab" sends nothing, and "abc" sends a request.
                    if (s != null && s.isNotEmpty() && s.length > 2 && s.length < 10) {
                        obnovelViewModel.searchProducts(s.toString(), 0, 10)
                    }
                }
            })

            findViewById<AppCompatAutoCompleteTextView>(R.id.model_search_et).onItemClickListener =
                object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // The search dialog always closes on a pick. The chosen product is copied
                        // into the not-found sheet only when detailDialog exists.
                        selectDialog!!.dismiss()
                        detailDialog?.let { dialog ->
                            val product = productSearchAdapter.getItem(position)!!
                            // toInventoryModel also reads the serial already shown in this same
                            // sheet, so the sheet must be the one created for the looked-up
                            // serial.
                            currentModel = product.toInventoryModel()
                            val modelName = dialog.findViewById<AppCompatEditText>(R.id.model_name_tv)
                            modelName.setText(currentModel!!.primaryName)

                            // The capacity list is filled only when the product has properties;
                            // otherwise the sheet keeps whatever that list already held.
                            if (!product.productProperties.isNullOrEmpty()) {
                                val capacityAdapter =
                                    CapacityAdapter(
                                        applicationContext,
                                        product.productProperties!!.toMutableList()
                                    )
                                val capacityList =
                                    dialog.findViewById<RecyclerView>(R.id.capacity_list)
                                capacityList.adapter = capacityAdapter
                            }

                            // Both date fields open the same picker, which writes its result
                            // straight back into the tapped field.
                            dialog.findViewById<AppCompatTextView>(R.id.purchase_date_tv)
                                .setOnClickListener {
                                    val view =
                                        dialog.findViewById<AppCompatTextView>(R.id.purchase_date_tv)
                                    showDatePicker(view, dialog.context)
                                }

                            dialog.findViewById<AppCompatTextView>(R.id.sell_out_date_tv)
                                .setOnClickListener {
                                    val view =
                                        dialog.findViewById<AppCompatTextView>(R.id.sell_out_date_tv)
                                    showDatePicker(view, dialog.context)
                                }
                        }
                    }
                }
        }
    }

    override fun showProgress() {
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress_bar.visibility = View.GONE
    }

    /**
     * Shows a picker starting at the activity's captured calendar and writes the picked date into
     * view as year-month-day text.
     */
    private fun showDatePicker(view: AppCompatTextView, context: Context) {
        val dateDialog = DatePickerDialog(
            context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    picker: DatePicker,
                    year: Int,
                    month: Int,
                    dayOfMonth: Int
                ) {
                    // DatePicker months are zero-based, so index 2 becomes "3" and is padded to
                    // "03". The day is written unpadded, so day 5 gives "…-03-5".
                    val monthText = (month + 1).toString()
                    view.text =
                        "$year-${if (monthText.length == 1) "0$monthText" else monthText}-$dayOfMonth"
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Dates after the captured calendar moment cannot be picked.
        dateDialog.datePicker.maxDate = calendar.timeInMillis
        dateDialog.show()
    }

    /**
     * Builds an entry from the first pricing, brand, property, category and segment of the search
     * result. The serial comes from the open not-found sheet, and the shop id from preferences.
     */
    private fun ProductSearchResult.toInventoryModel(): InventoryModel {
        return InventoryModel(
            null,
            "SELL_IN",
            this.productPricings!![0].mop!!.value,
            this.productPricings!![0].mrp!!.value,
            this.primaryName,
            this.productBrands!![0].brandName,
            this.productBrands!![0].id,
            this.productProperties!![0].currentCapacity!!.value,
            this.productCategories!![0].categoryName,
            this.productCategories!![0].id,
            this.productId,
            this.productImg,
            this.productSegments!![0].segmentName,
            this.productSegments!![0].id,
            null,
            this.secondaryName,
            null,
            null,
            null,
            detailDialog!!.findViewById<AppCompatTextView>(R.id.serial_tv).text.toString(),
            preferenceHelper.getShopId(),
            null,
            this.productProperties!![0].currentCapacity!!.unit
        )
    }

    /**
     * Opens a full-screen sheet prefilled from model and writes the edited fields back into that
     * same object when either button is pressed. With edit false the model is appended, and with
     * edit true the matching entry is replaced.
     */
    private fun showSalesDetailSheet(model: InventoryModel, edit: Boolean) {
        val dialog: Dialog = BottomSheetDialog(this)
        dialog.apply {
            setContentView(R.layout.sales_bottom_sheet)
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            show()
            window?.apply {
                setLayout(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
            }

            // Each field is filled only from a non-empty value, so the layout's default text stays
            // for missing ones.
            if (!model.serialNo.isNullOrEmpty()) {
                this.findViewById<AppCompatTextView>(R.id.serial_tv).text = model.serialNo
            }

            if (!model.primaryName.isNullOrEmpty()) {
                this.findViewById<AppCompatEditText>(R.id.model_name_tv).setText(model.primaryName)
            }

            if (!model.sellinDate.isNullOrEmpty()) {
                this.findViewById<AppCompatTextView>(R.id.purchase_date_tv).text = model.sellinDate
            }

            if (!model.purchasePrice.isNullOrEmpty()) {
                this.findViewById<AppCompatEditText>(R.id.purchase_price_tv).setText(model.purchasePrice)
            }

            if (!model.sellPrice.isNullOrEmpty()) {
                this.findViewById<AppCompatEditText>(R.id.sell_out_price_tv).setText(model.sellPrice)
            }

            if (!model.productCapacity.isNullOrEmpty()) {
                this.findViewById<AppCompatTextView>(R.id.capacity_value).text =
                    model.productCapacity
            }

            // A fresh calendar, not the activity field, so both the age shown and the default
            // sell-out date use the moment the sheet opens.
            val calendar = Calendar.getInstance()
            val todayDate = calendar.time
            val format = SimpleDateFormat("yyyy-MM-dd")
            // sellinDate is read with the same year-month-day pattern that the date picker writes.
            val sellInDate: Date = format.parse(model.sellinDate)

            val diff = todayDate.time - sellInDate.time
            // Integer division counts whole elapsed days. A sell-in date parsed as midnight and a
            // now 36 hours later gives 1.
            val days = diff / DateUtils.DAY_IN_MILLIS

            this.findViewById<AppCompatTextView>(R.id.textview23).text =
                "Item in your stock for ${days} day(s)"

            // The sell-out date defaults to today, padded for the month only; a day-of-month of 7
            // in month index 0 gives "…-01-7".
            val monthText = (calendar.get(Calendar.MONTH) + 1).toString()
            this.findViewById<AppCompatTextView>(R.id.sell_out_date_tv).text =
                "${calendar.get(Calendar.YEAR)}-${if (monthText.length == 1) "0$monthText" else monthText}-${calendar.get(
                    Calendar.DAY_OF_MONTH
                )}"

            findViewById<ConstraintLayout>(R.id.add_more_btn).setOnClickListener {
                // The click is ignored only when all five fields are empty; if any one has text,
                // every field is written back as it stands.
                if (this.findViewById<AppCompatEditText>(R.id.purchase_price_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatTextView>(R.id.sell_out_date_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatEditText>(R.id.sell_out_price_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatEditText>(R.id.model_name_tv).text.isNullOrEmpty()
                ) return@setOnClickListener

                model.purchasePrice =
                    this.findViewById<AppCompatEditText>(R.id.purchase_price_tv).text.toString()
                model.selloutDate =
                    this.findViewById<AppCompatTextView>(R.id.sell_out_date_tv).text.toString()
                model.sellPrice =
                    this.findViewById<AppCompatEditText>(R.id.sell_out_price_tv).text.toString()
                model.primaryName =
                    this.findViewById<AppCompatEditText>(R.id.model_name_tv).text.toString()
                model.sellinDate =
                    this.findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.toString()
                model.criteriaType = "SELL_OUT"
                // In edit mode the model is not appended again here. The list keeps whichever
                // object it already holds for this serial and product.
                if (!edit) {
                    selectedItems.add(model)
                }
                this@AddSalesActivity.findViewById<AppCompatTextView>(R.id.items_amt).text =
                    selectedItems.size.toString() + " Items"
                this@AddSalesActivity.findViewById<AppCompatTextView>(R.id.textView12).visibility =
                    View.VISIBLE
                // Clearing the shared serial lets the next scan start empty before returning to
                // the scan view.
                addSalesViewModel.messages.value = ""
                showScanView()
                dismiss()
            }

            // Same validation and write-back as add_more_btn. The difference is that it closes
            // first and then goes to review instead of back to scanning.
            findViewById<ConstraintLayout>(R.id.proceed_btn).setOnClickListener {
                if (this.findViewById<AppCompatEditText>(R.id.purchase_price_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatTextView>(R.id.sell_out_date_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatEditText>(R.id.sell_out_price_tv).text.isNullOrEmpty()
                    && this.findViewById<AppCompatEditText>(R.id.model_name_tv).text.isNullOrEmpty()
                ) return@setOnClickListener

                dismiss()
                model.purchasePrice =
                    this.findViewById<AppCompatEditText>(R.id.purchase_price_tv).text.toString()
                model.selloutDate =
                    this.findViewById<AppCompatTextView>(R.id.sell_out_date_tv).text.toString()
                model.sellPrice =
                    this.findViewById<AppCompatEditText>(R.id.sell_out_price_tv).text.toString()
                model.primaryName =
                    this.findViewById<AppCompatEditText>(R.id.model_name_tv).text.toString()
                model.sellinDate =
                    this.findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.toString()
                model.criteriaType = "SELL_OUT"
                if (!edit) {
                    selectedItems.add(model)
                } else {
                    // replace the edited entry with the updated model
                    if (selectedItems.removeAll {
                            it.serialNo == model.serialNo && it.productId == model.productId
                        }) {
                        selectedItems.add(model)
                    }
                }
                showReview()
            }
        }
    }

    /**
     * Hides the activity progress bar before showing the message as a short toast.
     */
    private fun showError(message: String?) {
        hideProgress()
        Toast.makeText(applicationContext, message!!, Toast.LENGTH_SHORT).show()
    }

    private fun handleProductSearchState(
        status: Status,
        response: ProductSearchResponse?,
        message: String?
    ) {
        // A state handed again to an activity recreated since the search finds no dialog open.
        if (selectDialog == null) return
        // LOADING and ERROR only toggle the dialog's own progress bar; ERROR also shows the
        // message.
        when (status) {
            Status.LOADING -> {
                selectDialog!!.findViewById<ProgressBar>(R.id.search_progress_bar).visibility =
                    View.VISIBLE
            }

            // Results arrive through the activity's observer, into the selectDialog that searched.
            // A new adapter is built only for a non-empty result; an empty one keeps the previous
            // suggestions.
            Status.SUCCESS -> {
                selectDialog!!.findViewById<ProgressBar>(R.id.search_progress_bar).visibility =
                    View.GONE
                response?.run {
                    if (!this.data.isNullOrEmpty()) {
                        productSearchAdapter = ProductSearchAdapter(
                            this.data!!.toMutableList(),
                            selectDialog!!.context
                        )
                        selectDialog!!.findViewById<AppCompatAutoCompleteTextView>(R.id.model_search_et)
                            .setAdapter(productSearchAdapter)
                        productSearchAdapter.notifyDataSetChanged()
                    }
                }
            }
            Status.ERROR -> {
                selectDialog!!.findViewById<ProgressBar>(R.id.search_progress_bar).visibility =
                    View.GONE
                AppToast.show(applicationContext, message!!)
            }
        }
    }

    /**
     * Handles the submit result from finish.
     */
    private fun handleInventoryState(
        status: Status,
        response: InventoryResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                response?.run {
                    // Success is judged by count: sending 3 entries and getting 3 products back
                    // clears the selection; any other count keeps it for a retry.
                    if (selectedItems.size == this.products.size) {
                        AppToast.show(applicationContext, "Sales has been added successfully")
                        addSalesViewModel.messages.value = ""
                        // After a successful submit the user returns to the find-item destination
                        // with the proceed bar shown and the count reset to "0 Models".
                        findNavController(R.id.nav_add_sales).navigate(
                            R.id.findItemFragment
                        )
                        find_proceed_layout.visibility = View.VISIBLE
                        find_finish_layout.visibility = View.GONE
                        selectedItems.clear()
                        findViewById<AppCompatTextView>(R.id.items_amt).text =
                            selectedItems.size.toString() + " Models"
                    } else {
                        AppToast.show(applicationContext, "Sales not added successfully, Please Retry")
                    }
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }


    /**
     * Handles the lookup started by the find-proceed button.
     */
    private fun handleSerialSearchState(
        status: Status,
        response: SerialSearchResponse?,
        message: String?
    ) {
        when (status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()

                response?.run {
                    // Only the first returned product is shown, as a new entry rather than an
                    // edit.
                    if (!this.products.isNullOrEmpty()) {
                        showSalesDetailSheet(this.products[0], false)
                    } else {
                        //add sellin dialog and pass resultant serial to prefill
                        val serial = addSalesViewModel.messages.value!!
                        // Stored in detailDialog, so a product later picked in the search dialog
                        // can be written into this sheet.
                        detailDialog = BottomSheetDialog(this@AddSalesActivity)
                        detailDialog?.apply {
                            setContentView(R.layout.sales_not_found_bottom_sheet)
                            setCancelable(false)
                            setCanceledOnTouchOutside(true)
                            show()
                            window?.apply {
                                setLayout(
                                    RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.MATCH_PARENT
                                )
                            }

                            this.findViewById<AppCompatTextView>(R.id.serial_tv).text = serial
                            // Each listener receives this sheet, the activity and the serial; the
                            // focus and click listeners are both on the model name field.
                            this.findViewById<AppCompatEditText>(R.id.model_name_tv)
                                .onFocusChangeListener =
                                ModelNameFocusListener(this, this@AddSalesActivity, serial)

                            this.findViewById<AppCompatEditText>(R.id.model_name_tv)
                                .setOnClickListener(
                                    ModelNameClickListener(this, this@AddSalesActivity, serial)
                                )

                            this.findViewById<ConstraintLayout>(R.id.add_more_btn)
                                .setOnClickListener(
                                    SellOutSaveListener(this, this@AddSalesActivity, serial)
                                )

                            this.findViewById<AppCompatTextView>(R.id.model_finish_btn)
                                .setOnClickListener(
                                    SellOutSaveDismissListener(this, this@AddSalesActivity, serial)
                                )
                        }
                    }
                }
            }
            Status.ERROR -> {
                showError(message)
            }
        }
    }
}
