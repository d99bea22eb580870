/*
 * Looks up, once per row, the brand name text and the bar layout whose width BrandStockAdapter
 * resizes on each bind, so binding needs no further view searches.
 */
package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class BrandStockViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val brandName: AppCompatTextView
    val chartLayout: ConstraintLayout

    init {
        brandName = view.findViewById<View>(R.id.brand_name) as AppCompatTextView
        chartLayout = view.findViewById<View>(R.id.chart_width) as ConstraintLayout
    }
}
