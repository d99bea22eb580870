package app.obnovel.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R

/**
 * One model of the serial sheet: its name and the list of its serial number fields.
 */
class InventorySerialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val inventoryName: AppCompatTextView = view.findViewById(R.id.inventory_name_tv)
    @JvmField val serialList: RecyclerView = view.findViewById(R.id.serial_no_list)
}
