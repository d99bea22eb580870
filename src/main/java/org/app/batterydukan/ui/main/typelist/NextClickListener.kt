package org.app.batterydukan.ui.main.typelist

import android.app.Dialog
import android.view.View
import android.widget.EditText
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeFragment
import org.app.batterydukan.utils.AppToast

/**
 * Checks the pincode typed in the home screen's prompt before handing it to the profile view model:
 * exactly 6 characters after trimming; anything else shows a toast and leaves the dialog open.
 */
class NextClickListener(
    private val dialog: Dialog,
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Trimmed first, so surrounding spaces don't count toward the six.
        val pin = dialog.findViewById<EditText>(R.id.et_name).text.toString().trim()
        // Only the length is checked; the characters themselves are not.
        if (pin.length == 6) {
            // The pin is kept on the fragment before the dialog closes and the lookup starts.
            fragment.pincodeString = pin
            dialog.dismiss()
            fragment.profileViewModel.checkPincode(pin)
        } else {
            AppToast.show(fragment.requireContext(), fragment.getString(R.string.enter_valid_pincode))
        }
    }
}
