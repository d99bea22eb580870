/*
 * Caches a type row's name label and background layout once per holder, so the adapter can set
 * both on reuse.
 */
package app.ui.filter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class TypeViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    val typeName : TextView = view.findViewById<View>(R.id.tv_type_name) as TextView
    val background : ConstraintLayout = view.findViewById<View>(R.id.cl_bg) as ConstraintLayout

}
