/*
 * Dismisses the bottom sheet it was built with on any click; the clicked view is ignored, so null
 * is fine.
 */
package org.app.batterydukan.ui.main.typelist

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Closes the bottom sheet. */
class CloseDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
