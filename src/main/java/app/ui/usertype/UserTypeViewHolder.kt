package app.ui.usertype

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

class UserTypeViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    /**
     * Fails with ClassCastException when the holder is made if the layout's view under this id is
     * not a CheckBox.
     */
    val checkBox : CheckBox = view.findViewById<View>(R.id.cb_user_type) as CheckBox


}
