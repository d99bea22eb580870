/*
 * Caches the row's filter checkbox so the adapter can bind it without repeated view lookups.
 */
package app.ui.filter

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class FilterViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    val checkBox : CheckBox = view.findViewById<View>(R.id.cb_filter_value) as CheckBox

}
