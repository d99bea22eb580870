/*
 * Holds the views of one serial-number row and the text watcher attached to it.
 */
package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

/**
 * One serial number field with its scan button.
 */
class SerialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val serialNo: AppCompatEditText = view.findViewById(R.id.serial_no_et)
    val scanSerialButton: AppCompatImageView = view.findViewById(R.id.scan_serial_btn)
    /**
     * Null when the holder is created. It lives on the holder, which RecyclerView reuses across
     * binds, so it can refer to a watcher set by an earlier bind.
     */
    var watcher: SerialTextWatcher? = null
}
