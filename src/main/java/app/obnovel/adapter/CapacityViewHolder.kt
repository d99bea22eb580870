/*
 * Holds the views of a capacity row, found once when the holder is built: the value text, the unit
 * text and the container layout around them.
 */
package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class CapacityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val capacityValue: AppCompatTextView
    @JvmField val capacityUnit: AppCompatTextView
    val container: ConstraintLayout

    init {
        capacityValue = view.findViewById<View>(R.id.capacity_value) as AppCompatTextView
        capacityUnit = view.findViewById<View>(R.id.capacity_unit) as AppCompatTextView
        container = view.findViewById<View>(R.id.constraintLayout2) as ConstraintLayout
    }
}
