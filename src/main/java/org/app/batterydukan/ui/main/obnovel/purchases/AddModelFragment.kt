/*
 * Shows a form for recording a product purchase in one of two modes, chosen by which serialized
 * argument the fragment received: a new entry filled from a ProductSearchResult, or an existing
 * InventoryModel being reopened. onAttach binds the host as both the submit listener and the
 * progress display, onCreate reads the arguments, and onViewCreated fills the fields, attaches the
 * capacity list and wires the quantity and date controls. Tapping the add-to-bag card hands an
 * InventoryModel back through onModelSubmitted, flagged by whether it was newly built or is the
 * stored one.
 */
package org.app.batterydukan.ui.main.obnovel.purchases

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import app.obnovel.adapter.CapacityAdapter
import org.app.batterydukan.utils.ProgressDisplay
import org.app.batterydukan.common.prefs.PreferenceHelper
import com.google.android.material.card.MaterialCardView
import dagger.android.support.DaggerFragment
import java.util.Calendar
import javax.inject.Inject
import org.app.batterydukan.ui.model.CurrentCapacity
import org.app.batterydukan.ui.model.InventoryModel
import org.app.batterydukan.ui.model.ProductProperties
import org.app.batterydukan.ui.model.ProductSearchResult

class AddModelFragment : DaggerFragment(){

    /**
     * Set from the "Model" argument. It drives new-entry mode and must be non-null whenever
     * inventoryModel is null, because onViewCreated and the submit handler dereference it with !!.
     */
    var productSearchResult : ProductSearchResult? = null
    /**
     * Set from the "Inventory" argument. When it is non-null the fragment runs in existing mode,
     * and this same instance is what gets returned on submit.
     */
    var inventoryModel : InventoryModel? = null
    /**
     * Bound in onAttach and cleared in onDetach. The submit handler uses it with !!, so it relies
     * on taps arriving only while the fragment is attached.
     */
    var listener: OnModelActionListener? = null
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onViewCreated reads it.
     */
    lateinit var progress: ProgressDisplay
    /**
     * preferenceHelper is read on submit for the store id.
     */
    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    /**
     * Implemented by the attach context. isExisting is false for a model built from the search
     * result and true when the stored inventoryModel is returned.
     */
    interface OnModelActionListener {
        fun onModelSubmitted(inventoryModel: InventoryModel,
                                 isExisting : Boolean)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_model, container, false)
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either key may be absent. A key that is present is cast with as to a non-null type, so a
        // stored value that is null or of another type throws here.
        arguments?.let {
            if(it.containsKey("Model")) {
                productSearchResult = it.getSerializable("Model") as ProductSearchResult
            }
            if(it.containsKey("Inventory")) {
                inventoryModel = it.getSerializable("Inventory") as InventoryModel
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroy() {
        // Arguments are cleared on destroy, so a recreated fragment will not see the Model or
        // Inventory keys again through this Bundle; a configuration change keeps them for the
        // fragment that is recreated from them.
        if (activity?.isChangingConfigurations != true) arguments?.clear()
        super.onDestroy()
    }

    /**
     * Both lookups fail fast with a RuntimeException, so a host missing either interface cannot
     * show this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnModelActionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnModelActionListener")
        }

        // The progress display is checked on the activity, while the listener above is checked on
        // the attach context.
        progress = if (requireActivity() is ProgressDisplay) {
            requireActivity() as ProgressDisplay
        } else {
            throw RuntimeException("$context must implement ProgressDisplay")
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is ready at this point, so any progress indicator shown by the host is hidden
        // first.
        progress.hideProgress()
        // A null inventoryModel selects new-entry mode. If neither argument was supplied, the !!
        // on productSearchResult below throws.
        if (inventoryModel == null) {
            val calendar = Calendar.getInstance()
            if(!productSearchResult!!.primaryName.isNullOrEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.model_name_tv).setText(productSearchResult!!.primaryName!!)
            }
            // Only the first pricing entry is read. Its dp value, when present, prefills the
            // purchase price field.
            if (!productSearchResult!!.productPricings.isNullOrEmpty()) {
                if (productSearchResult!!.productPricings!![0].dp != null) {
                    productSearchResult!!.productPricings!![0].dp!!.let {
                        requireView().findViewById<AppCompatEditText>(R.id.model_purchase_price_tv).setText(it.value)
                    }
                }
            }
            if(!productSearchResult!!.productProperties.isNullOrEmpty()) {
                // The adapter gets a new mutable list built from all the properties, so the search
                // result's own list is not the one it holds.
                val capacityAdapter = CapacityAdapter(requireContext(), productSearchResult!!.productProperties!!.toMutableList())
                requireView().findViewById<RecyclerView>(R.id.capacity_list).adapter = capacityAdapter
            }

            // Calendar.MONTH is zero-based, so 1 is added and single digits are padded. For
            // example, a month index of 2 becomes "3" and then "03". The day of month is written
            // exactly as returned.
            val month = (calendar.get(Calendar.MONTH) + 1).toString()
            val paddedMonth = if (month.length == 1) "0$month" else month
            requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text  = "${calendar.get(Calendar.YEAR)}-$paddedMonth-${calendar.get(Calendar.DAY_OF_MONTH)}"

            // The 0 and 1 flags separate the subtract and add buttons. The date listener gets the
            // same calendar instance that supplied the default date above.
            requireView().findViewById<ConstraintLayout>(R.id.subtract_qty_btn).setOnClickListener(QuantityClickListener(0, this))
            requireView().findViewById<ConstraintLayout>(R.id.add_qty_btn).setOnClickListener(QuantityClickListener(1, this))
            requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).setOnClickListener(PurchaseCalendarDateClickListener(this, calendar))
        } else {
            if(!inventoryModel!!.primaryName.isNullOrEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.model_name_tv).setText(inventoryModel!!.primaryName!!)
            }
            if (!inventoryModel!!.purchasePrice.isNullOrEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.model_purchase_price_tv).setText(inventoryModel!!.purchasePrice)
            }
            if (!inventoryModel!!.sellinDate.isNullOrEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text = inventoryModel!!.sellinDate
            }
            // The stored capacity and unit are wrapped in one ProductProperties so the same
            // adapter can show them as a single-item list.
            if(!inventoryModel!!.productCapacity.isNullOrEmpty()) {
                val capacityAdapter = CapacityAdapter(requireContext(), arrayOf(ProductProperties(
                    currentCapacity = CurrentCapacity(inventoryModel!!.productCapacityUnit, inventoryModel!!.productCapacity))).toMutableList())
                requireView().findViewById<RecyclerView>(R.id.capacity_list).adapter = capacityAdapter
            }

            // Existing mode wires its own listener types with the same 0 and 1 flags, and its date
            // listener takes no calendar.
            requireView().findViewById<ConstraintLayout>(R.id.subtract_qty_btn).setOnClickListener(InventoryQuantityClickListener(0, this))
            requireView().findViewById<ConstraintLayout>(R.id.add_qty_btn).setOnClickListener(InventoryQuantityClickListener(1, this))
            requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).setOnClickListener(PurchaseDateClickListener(this))
        }

        // Registered in both modes after the mode-specific setup. The handler re-reads the
        // inventoryModel field on each tap instead of fixing the mode when it is created.
        requireView().findViewById<MaterialCardView>(R.id.add_to_bag).setOnClickListener {
            // Only the new-entry branch computes this flag. The existing-mode branch submits
            // without consulting it.
            var isAllDataAvailable = false
            if (inventoryModel == null) {
                // New entries need name, purchase price and date to be non-empty, and a whole
                // quantity, before anything is submitted; otherwise the tap does nothing.
                isAllDataAvailable = !(requireView().findViewById<AppCompatEditText>(R.id.model_name_tv).text.isNullOrEmpty() ||
                        requireView().findViewById<AppCompatEditText>(R.id.model_purchase_price_tv).text.isNullOrEmpty() ||
                        requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.isNullOrEmpty() ||
                        requireView().findViewById<AppCompatEditText>(R.id.model_purchase_qty_tv).text.toString().toIntOrNull() == null)
                // Integer.parseInt below cannot throw here, because the check above already
                // required toIntOrNull to succeed. For example, "12" passes, while "" or "1.5"
                // leaves the flag false.
                if (isAllDataAvailable) {
                    // Submit also reads index 0 of pricings (mop and mrp), brands, properties,
                    // categories and segments; a list that is null or empty leaves its fields null.
                    listener!!.onModelSubmitted(
                        InventoryModel(
                            null,
                            "SELL_IN",
                            productSearchResult!!.productPricings?.getOrNull(0)?.mop?.value,
                            productSearchResult!!.productPricings?.getOrNull(0)?.mrp?.value,
                            productSearchResult!!.primaryName,
                            productSearchResult!!.productBrands?.getOrNull(0)?.brandName,
                            productSearchResult!!.productBrands?.getOrNull(0)?.id,
                            productSearchResult!!.productProperties?.getOrNull(0)?.currentCapacity?.value,
                            productSearchResult!!.productCategories?.getOrNull(0)?.categoryName,
                            productSearchResult!!.productCategories?.getOrNull(0)?.id,
                            productSearchResult!!.productId,
                            productSearchResult!!.productImg,
                            productSearchResult!!.productSegments?.getOrNull(0)?.segmentName,
                            productSearchResult!!.productSegments?.getOrNull(0)?.id,
                            requireView().findViewById<AppCompatEditText>(R.id.model_purchase_price_tv).text.toString(),
                            productSearchResult!!.secondaryName,
                            null,
                            requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text.toString(),
                            null,
                            null,
                            preferenceHelper.getShopId(),
                            null,
                            productSearchResult!!.productProperties?.getOrNull(0)?.currentCapacity?.unit,
                            null,
                            Integer.parseInt(requireView().findViewById<AppCompatEditText>(R.id.model_purchase_qty_tv).text.toString())
                        ), isExisting = false)
                }
            } else {
                // In existing mode the stored model is passed back with the quantity and date its
                // controls wrote into it; edits typed into the name or price fields are not
                // included, and no field check is done.
                listener!!.onModelSubmitted(inventoryModel!!, isExisting = true)
            }
        }

    }

}
