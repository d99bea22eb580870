package org.app.batterydukan.ui.main.typelist

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import org.app.batterydukan.utils.imageviewer.ImageViewer

/**
 * The image viewer's share control: shares the captured picture ([bmpUri]) with [title], or the
 * image's address when [shareLink] is set or no picture could be stored.
 */
class ImageSaveListener(
    private val fragment: Fragment,
    private val imageUrl: String,
    private val title: String?,
    private val shareLink: Boolean,
    private val bmpUri: Uri?
) : ImageViewer.OnImageSaveListener {
    override fun onImageSave(position: Int) {
        val intent = Intent(Intent.ACTION_SEND)
        // Without a stored picture the text form is used, so the chooser always gets something to
        // share.
        if (shareLink || bmpUri == null) {
            intent.type = "text/plain"
            // A null title is dropped, leaving just the address.
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, imageUrl).joinToString("\n"))
        } else {
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            title?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
            // Lets the receiving app read the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        fragment.startActivity(Intent.createChooser(intent, null))
    }
}
