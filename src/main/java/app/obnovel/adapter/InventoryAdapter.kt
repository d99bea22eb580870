/*
 * Lists inventory records, filling each row with the name, capacity, serial, purchase and sale
 * fields. In sell-out mode it also reveals the sale views and a days-in-stock count worked out
 * from the sell-in date. The delete and edit buttons each get an InventoryClickListener built with
 * this adapter, the row's record and a code, 0 for delete and 1 for edit. The listener field holds
 * an InventoryActionListener whose onDelete and onEdit take the record.
 */
package app.obnovel.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.InventoryModel
import java.text.SimpleDateFormat
import java.util.Calendar

class InventoryAdapter(
    private val context: Context,
    private val inventories: List<InventoryModel>,
    private val sellOut: Boolean
) : RecyclerView.Adapter<InventoryViewHolder>() {
    var listener: InventoryActionListener? = null
    override fun getItemCount(): Int {
        return inventories.size
    }

    override fun onBindViewHolder(holder: InventoryViewHolder, position: Int) {
        val model = inventories[position]
        // sellOut is fixed for the whole adapter, so every row shows the same set of sale views.
        if (sellOut) {
            holder.sellOutPriceLabel.visibility = View.VISIBLE
            holder.sellOutDateLabel.visibility = View.VISIBLE
            holder.sellOutPriceText.visibility = View.VISIBLE
            holder.sellOutDateText.visibility = View.VISIBLE
            holder.daysInStock.visibility = View.VISIBLE
            val currentDate: Calendar = Calendar.getInstance()
            // sellinDate must be in yyyy-MM-dd form; it is parsed in the device's default time
            // zone, and text that does not match makes parse throw a ParseException.
            val date = SimpleDateFormat("yyyy-MM-dd").parse(model.sellinDate)
            val diff: Long = currentDate.time.time - date!!.time
            // Whole days are the elapsed milliseconds divided by DAY_IN_MILLIS and rounded down,
            // so 36 hours gives "1 day(s) in Stock".
            holder.daysInStock.text = (diff / DateUtils.DAY_IN_MILLIS).toString() + " day(s) in Stock"
        }
        holder.modelName.text = model.primaryName
        holder.capacityUnitText.text = "(" + model.productCapacity + ")"
        holder.serialNoText.text = model.serialNo
        holder.purchaseDateText.text = model.sellinDate
        holder.purchasePriceText.text = model.purchasePrice
        holder.sellOutPriceText.text = model.sellPrice
        holder.sellOutDateText.text = model.selloutDate
        holder.deleteButton.setOnClickListener(
            InventoryClickListener(
                0,
                this,
                model
            )
        )
        holder.editButton.setOnClickListener(
            InventoryClickListener(
                1,
                this,
                model
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InventoryViewHolder {
        return InventoryViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.review_list_item, parent, false)
        )
    }

    interface InventoryActionListener {
        fun onDelete(inventory: InventoryModel)
        fun onEdit(inventory: InventoryModel)
    }
}
