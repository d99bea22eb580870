package org.app.batterydukan.ui.main.obnovel.purchases

import android.app.DatePickerDialog
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.app.batterydukan.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Opens a date picker on the purchase date of an entry under edit, starting at its purchase date
 * and ending today; the pick is shown and written into the entry.
 */
class PurchaseDateClickListener(private val fragment: AddModelFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = fragment.inventoryModel ?: return
        val calendar = Calendar.getInstance()
        // A missing or unparsable date leaves the picker on today. A stored "2024-03-5" still
        // parses with the "dd" pattern, since SimpleDateFormat ignores the letter count when
        // parsing numbers.
        model.sellinDate?.let { date -> runCatching { SimpleDateFormat("yyyy-MM-dd").parse(date) }.getOrNull()?.let { calendar.time = it } }
        val dialog = DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
            model.sellinDate = formatPurchaseDate(year, month, day)
            fragment.requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text = model.sellinDate
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // No date after now can be picked.
        dialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
        dialog.show()
    }
}
