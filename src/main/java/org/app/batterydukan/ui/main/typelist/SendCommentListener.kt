package org.app.batterydukan.ui.main.typelist

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeFragment

/**
 * Posts the comment typed in the comments sheet on the post whose comments it shows, then empties
 * the field. Blank text is not sent.
 */
class SendCommentListener(
    private val fragment: HomeFragment,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns silently if the sheet has no comment field.
        val input = dialog.findViewById<EditText>(R.id.et_comment) ?: return
        val text = input.text.toString().trim()
        val postId = fragment.commentPostId
        // With no post selected nothing is sent and the typed text stays.
        if (text.isNotEmpty() && postId != null) {
            fragment.createPostViewModel.postComment(postId, text)
            // Cleared only after a send, so rejected text remains editable.
            input.setText("")
        }
    }
}
