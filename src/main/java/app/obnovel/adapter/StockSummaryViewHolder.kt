/*
 * Holds the five text views of a stock summary row, looked up once when the holder is built: the
 * stock figure plus the purchase and sales amounts and counts.
 */
package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class StockSummaryViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val stockText: AppCompatTextView
    val purchaseAmountText: AppCompatTextView
    val purchaseCountText: AppCompatTextView
    val salesAmountText: AppCompatTextView
    val salesCountText: AppCompatTextView

    init {
        // Each cast assumes the id resolves to an AppCompatTextView in the inflated layout; a
        // missing id returns null and the cast throws.
        stockText = view.findViewById<View>(R.id.stock_tv) as AppCompatTextView
        purchaseAmountText = view.findViewById<View>(R.id.purchase_amt_tv) as AppCompatTextView
        purchaseCountText = view.findViewById<View>(R.id.purchase_count_tv) as AppCompatTextView
        salesAmountText = view.findViewById<View>(R.id.sales_amt_tv) as AppCompatTextView
        salesCountText = view.findViewById<View>(R.id.sales_count_tv) as AppCompatTextView
    }
}
