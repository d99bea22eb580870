/*
 * Handles the confirm tap in a pincode dialog. A trimmed entry of exactly six characters is stored
 * in the fragment, the dialog is dismissed and the view model is asked to check it; any other
 * length shows a toast asking for a valid pincode.
 */
package app.ui.profile.dialog

import android.app.Dialog
import android.view.View
import android.widget.EditText
import org.app.batterydukan.utils.NetworkHelper
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.profile.userProfile.EditProfileFragment

class PincodeClickListener(
    private val dialog: Dialog,
    private val fragment: EditProfileFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pincodeField: EditText = dialog.findViewById(R.id.et_name)
        val pin = pincodeField.text.toString()
        if (pin.trim().length == 6) {
            // The stored value is the trimmed text, so " 123456 " is saved and checked as
            // "123456".
            fragment.pincodeString = dialog.findViewById<EditText>(R.id.et_name).text.toString().trim()
            dialog.dismiss()
            fragment.profileViewModel.checkPincode(fragment.pincodeString)
        } else {
            NetworkHelper.AppToast.show(
                fragment.requireContext(),
                fragment.getString(R.string.enter_valid_pincode)
            )
        }
    }


}
