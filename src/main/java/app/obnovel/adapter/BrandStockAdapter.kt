/*
 * Draws up to five brand rows as bars: each bound row gets the brand name and a ConstraintLayout
 * percent width computed from its stock count against stockScale.
 */
package app.obnovel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.BrandStock

class BrandStockAdapter(
    private val context: Context,
    private val stocks: List<BrandStock>,
    private val stockScale: Int
) : RecyclerView.Adapter<BrandStockViewHolder>() {
    override fun getItemCount(): Int {
        // Caps the list at five rows, so any entries after the fifth are never bound.
        return if (stocks.size <= 5) stocks.size else 5
    }

    override fun onBindViewHolder(holder: BrandStockViewHolder, position: Int) {
        val stock = stocks[position]
        holder.brandName.text = stock.brandName
        val params: ConstraintLayout.LayoutParams =
            holder.chartLayout.layoutParams as ConstraintLayout.LayoutParams
        // The width is the count divided by stockScale plus 0.1, so a zero count still shows a
        // tenth-wide bar; a count of 40 with a scale of 100 gives 0.5.
        params.matchConstraintPercentWidth = (stock.stocksCount!!.toFloat() / stockScale) + .1f
        holder.chartLayout.layoutParams = params
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandStockViewHolder {
        return BrandStockViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.stock_chart_item, parent, false)
        )
    }
}
