package app.ui.usertype

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds

class UserTypeViewHolder(view : View) : RecyclerView.ViewHolder(view) {

    /**
     * Fails with ClassCastException at bind time if the layout's view under this id is not a
     * CheckBox.
     */
    val checkBox : CheckBox = view.findViewById<View>(ViewIds.cb_user_type) as CheckBox


}
