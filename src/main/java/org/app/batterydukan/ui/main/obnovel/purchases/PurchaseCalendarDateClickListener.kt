package org.app.batterydukan.ui.main.obnovel.purchases

import android.app.DatePickerDialog
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.app.batterydukan.R
import java.util.Calendar

/**
 * Opens a date picker on the purchase date of a new entry, starting at the calendar's date and
 * ending today; the pick is written as "yyyy-MM-d" and kept in the calendar.
 */
class PurchaseCalendarDateClickListener(
    private val fragment: AddModelFragment,
    private val calendar: Calendar
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker opens on the calendar's date, so reopening it shows the last pick; the
        // calendar is set before the label so both agree.
        val dialog = DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
            calendar.set(year, month, day)
            fragment.requireView().findViewById<AppCompatTextView>(R.id.purchase_date_tv).text = formatPurchaseDate(year, month, day)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Caps the picker at this moment, so no purchase date after today can be chosen.
        dialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
        dialog.show()
    }
}

/** The app's date form: month padded to two digits, day not ("2024-03-5"); month is 0-based. */
fun formatPurchaseDate(year: Int, month: Int, day: Int): String = "$year-${(month + 1).toString().padStart(2, '0')}-$day"
