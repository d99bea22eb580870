/*
 * Resolves the twelve views of an inventory row once, when the holder is built. On each bind,
 * InventoryAdapter then fills the texts, reveals the sale views in sell-out mode and attaches the
 * edit and delete click listeners without searching the layout again.
 */
package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class InventoryViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val modelName: AppCompatTextView
    val capacityUnitText: AppCompatTextView
    val serialNoText: AppCompatTextView
    val purchasePriceText: AppCompatTextView
    val purchaseDateText: AppCompatTextView
    val sellOutPriceText: AppCompatTextView
    val sellOutDateText: AppCompatTextView
    /**
     * The edit and delete icons are image views used as buttons; the adapter gives them new click
     * listeners on every bind.
     */
    val editButton: AppCompatImageView
    val deleteButton: AppCompatImageView
    /**
     * These labels, the sale value texts and daysInStock are the views InventoryAdapter makes
     * visible together when it runs in sell-out mode.
     */
    val sellOutPriceLabel: AppCompatTextView
    val sellOutDateLabel: AppCompatTextView
    val daysInStock: AppCompatTextView

    init {
        modelName = view.findViewById<View>(R.id.model_name) as AppCompatTextView
        capacityUnitText = view.findViewById<View>(R.id.capacity_unit_tv) as AppCompatTextView
        serialNoText = view.findViewById<View>(R.id.serial_no_tv) as AppCompatTextView
        purchasePriceText = view.findViewById<View>(R.id.purchase_price) as AppCompatTextView
        purchaseDateText = view.findViewById<View>(R.id.purchase_date) as AppCompatTextView
        sellOutPriceText = view.findViewById<View>(R.id.sell_out_price) as AppCompatTextView
        sellOutDateText = view.findViewById<View>(R.id.sell_out_date) as AppCompatTextView
        editButton = view.findViewById<View>(R.id.edit_model_btn) as AppCompatImageView
        deleteButton = view.findViewById<View>(R.id.delete_model_btn) as AppCompatImageView
        sellOutPriceLabel = view.findViewById<View>(R.id.textView8) as AppCompatTextView
        sellOutDateLabel = view.findViewById<View>(R.id.textView9) as AppCompatTextView
        daysInStock = view.findViewById<View>(R.id.days_in_stock) as AppCompatTextView
    }
}
