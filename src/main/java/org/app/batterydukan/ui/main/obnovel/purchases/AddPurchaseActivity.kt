package org.app.batterydukan.ui.main.obnovel.purchases

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.utils.Status

import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.android.support.DaggerAppCompatActivity
import com.google.zxing.integration.android.IntentIntegrator

import app.obnovel.adapter.InventorySerialAdapter
import app.obnovel.adapter.SerialActionListener

import kotlinx.android.synthetic.main.activity_add_purchase.*

import org.app.batterydukan.R
import org.app.batterydukan.ui.main.obnovel.ObnovelViewModel
import org.app.batterydukan.ui.main.obnovel.ReviewFragment
import org.app.batterydukan.ui.model.InventoryModel
import org.app.batterydukan.ui.model.InventoryRequest
import org.app.batterydukan.ui.model.InventoryResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber
import javax.inject.Inject

class AddPurchaseActivity : DaggerAppCompatActivity(), SelectModelFragment.OnFragmentInteractionListener,
    AddModelFragment.OnModelActionListener, ReviewFragment.OnFragmentInteractionListener,
    ProgressDisplay, SerialActionListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val obnovelViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ObnovelViewModel::class.java)
    }
    var reviewPending = false
    var modelCount = 0
    var itemCount = 0
    private val selectedItems = ArrayList<InventoryModel>()

    override fun showProgress() {
        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        val progress_bar = findViewById<ProgressBar>(R.id.progress_bar)
        progress_bar.visibility = View.GONE
    }

    // Starts a barcode scan; the result arrives in onActivityResult
    override fun onScanSerial() {
        IntentIntegrator(this).initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A null result means the request was not a scan, so it goes to the default handling; null
        // contents means the scan was cancelled.
        if (result != null) {
            if (result.contents == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show()
            } else {
                serialNoAdapter.serialAdapter.showSerial(result.contents!!)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While the review screen is shown, back returns to model selection and clears the flag;
        // otherwise the activity closes as usual.
        if (reviewPending) {
            Navigation.findNavController(this, R.id.nav_add_purchase)
                .navigate(R.id.selectModelFragment, null)
            reviewPending = false
        } else {
            super.onBackPressed()
        }
    }

    lateinit var serialNoAdapter: InventorySerialAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_purchase)

        checkout_btn.setOnClickListener {
            showSerialSheet()
        }

        obnovelViewModel.inventoryResult.observe(this, Observer { state ->
            state?.let {
                this.handleState(
                    it.status,
                    it.data,
                    it.message
                )
            }
        })

        val backButton: AppCompatImageView = findViewById(R.id.appCompatImageView4)
        backButton.setOnClickListener {
            onBackPressed()
        }

        // reviewPending makes the next back press return to model selection instead of leaving the
        // activity. Sticky, because the review screen registers only after it has started.
        val onClickListener = View.OnClickListener {
            Navigation.findNavController(this, R.id.nav_add_purchase)
                .navigate(R.id.reviewFragment, null)
            EventBus.getDefault().postSticky(selectedItems)
            reviewPending = true
        }

        items_amt_tv.setOnClickListener(onClickListener)
        model_amt_tv.setOnClickListener(onClickListener)

        finish_btn.setOnClickListener {
            obnovelViewModel.updateInventory(
                InventoryRequest(
                    serialNoAdapter.splitBySerialNo()
                )
            )
        }
    }

    /**
     * The review screen's edit and delete, posted while this activity is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onInventory(inventory: InventoryModel) {
        // An edit opens AddModelFragment with the model as the "Inventory" argument; otherwise the
        // event is a removal, undoing what onModelSubmitted counted for this serial number.
        if (!inventory.isEdit!!) {
            Navigation.findNavController(this, R.id.nav_add_purchase)
                .navigate(R.id.selectModelFragment, null)
            takeFromBag(inventory)
            var sameModelCount = 0
            selectedItems.forEach {
                if (it.productId == inventory.productId) {
                    sameModelCount++
                }
            }
            // The model count drops only when no remaining entry shares the product id, matching
            // how onModelSubmitted adds one only for a new product id.
            if (sameModelCount == 0) {
                modelCount -= 1
            }
            // Takes back the amount onModelSubmitted added; an entry split by serial is one piece.
            itemCount -= inventory.amount ?: 1
            items_amt_tv.text = "$itemCount Items"
            model_amt_tv.text = "$modelCount Models"

            // Any change to the selection hides the finish step, so the sheet must be opened again
            // before finishing.
            finish_layout.visibility = View.GONE
            checkout_layout.visibility = View.VISIBLE

        } else {

            val bundle = Bundle()
            bundle.putSerializable("Inventory", inventory)

            Navigation.findNavController(this, R.id.nav_add_purchase)
                .navigate(R.id.addModelFragment, bundle)

        }
    }

    /**
     * Unregistering while paused keeps events from reaching views that are not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this);
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this);
    }

    private fun showSerialSheet() {
        val dialog: Dialog = BottomSheetDialog(this, 0)
        dialog.setContentView(R.layout.serial_bottom_sheet)
        // Back does not close the sheet, but a touch outside it still dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val finalItemsCountText = dialog.findViewById<TextView>(R.id.final_items_count_tv)
        finalItemsCountText.text = "$itemCount Items"
        val finalModelCountText = dialog.findViewById<TextView>(R.id.final_model_count_tv)
        finalModelCountText.text = "$modelCount Models"
        // A fresh adapter over the live selectedItems list is made on each opening; finish_btn and
        // scan results use it, so they depend on the sheet having been opened first.
        serialNoAdapter = InventorySerialAdapter(applicationContext, selectedItems)
        serialNoAdapter.listener = this
        val serialNoList = dialog.findViewById<RecyclerView>(R.id.serial_list)
        serialNoList.adapter = serialNoAdapter

        val onClickListener = View.OnClickListener {
            dialog.dismiss()
            Navigation.findNavController(this, R.id.nav_add_purchase)
                .navigate(R.id.reviewFragment, null)
            // The review screen receives the entries as split by serial number here, while the
            // review link in onCreate posts the raw selectedItems; takeFromBag finds a split row's
            // entry again by its serial number.
            EventBus.getDefault().postSticky(serialNoAdapter.splitBySerialNo())

            finish_layout.visibility = View.VISIBLE
            checkout_layout.visibility = View.GONE

            // items_amt shows itemCount, the amount total, as the sheet does.
            items_amt.text = "$itemCount Items"
        }

        dialog.findViewById<AppCompatTextView>(R.id.final_model_count_tv)
            .setOnClickListener(onClickListener)
        dialog.findViewById<AppCompatTextView>(R.id.final_items_count_tv)
            .setOnClickListener(onClickListener)
        dialog.findViewById<AppCompatTextView>(R.id.proceed_btn).setOnClickListener(
            onClickListener
        )
    }

    private fun handleState(status: Status, data: InventoryResponse?, message: String?) {
        when (status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideProgress()
                // An activity recreated since Finish has no sheet of its own to judge the reply by.
                if (!::serialNoAdapter.isInitialized) return
                data?.let {
                    // Success requires one returned product per serial sent; a shorter reply
                    // keeps the selection so the user can retry.
                    if (serialNoAdapter.splitBySerialNo().size == it.products.size) {
                        AppToast.show(applicationContext, "Purchase has been added successfully")
                        Navigation.findNavController(this, R.id.nav_add_purchase)
                            .navigate(R.id.selectModelFragment, null)
                        finish_layout.visibility = View.GONE
                        // The counters and selection reset only after a full success, ready for a
                        // new purchase.
                        modelCount = 0
                        itemCount = 0
                        selectedItems.clear()
                    } else {
                        AppToast.show(
                            applicationContext,
                            "Products not added successfully, Please Retry"
                        )
                    }
                }
            }
            Status.ERROR -> {
                hideProgress()
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                Timber.e(message)
            }
        }
    }

    /**
     * Takes a review row out of the bag: a bag entry leaves whole; a row split off by serial number
     * takes only its serial out of its entry, and an entry left with no serial leaves too.
     */
    private fun takeFromBag(row: InventoryModel) {
        val entry = selectedItems.firstOrNull {
            it !== row && it.productId == row.productId && it.serialNos.contains(row.serialNo)
        }
        if (entry == null) {
            selectedItems.removeAll { it === row }
        } else {
            entry.serialNos.remove(row.serialNo)
            entry.amount = entry.serialNos.size
            if (entry.serialNos.isEmpty()) selectedItems.remove(entry)
        }
    }

    override fun onModelSubmitted(inventory: InventoryModel, isEdit: Boolean) {
        Navigation.findNavController(this, R.id.nav_add_purchase)
            .navigate(R.id.selectModelFragment, null)
        checkout_layout.visibility = View.VISIBLE
        finish_layout.visibility = View.GONE
        // An edited row split off by serial number becomes a bag entry of its own, so that Finish
        // stores what was edited; a bag entry is edited in place.
        if (isEdit && selectedItems.none { it === inventory }) {
            takeFromBag(inventory)
            selectedItems.add(inventory)
        }
        // Entries already in the list and edits leave the counters alone; only a new addition
        // changes them.
        if (!selectedItems.contains(inventory) && !isEdit) {
            // True only when no selected entry has the same product id, case-sensitive.
            var isNewModel = true
            selectedItems.forEach {
                if (it.productId.equals(inventory.productId, false)) {
                    isNewModel = false
                }
            }
            if (isNewModel) {
                modelCount += 1
            }
            // itemCount sums amounts, so it can differ from selectedItems.size.
            itemCount += inventory.amount!!
            selectedItems.add(inventory)
            items_amt_tv.text = "$itemCount Items"
            model_amt_tv.text = "$modelCount Models"
        }
    }
}
