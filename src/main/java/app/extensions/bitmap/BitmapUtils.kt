package app.extensions.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View

/**
 * Captures what a view shows and stores it in the device's pictures, whose content URI can be shared.
 */
object BitmapUtils {

    fun getBitmapFromView(view: View?): Bitmap? {
        view ?: return null
        // Width and height are kept at least 1 because createBitmap throws on zero, so a view that
        // is not laid out yet gives a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The stored picture's URI, or null when it could not be stored. */
    @Suppress("DEPRECATION")
    fun getLocalBitmapUri(context: Context, bitmap: Bitmap): Uri? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "shared_image", null)?.let { Uri.parse(it) }
}
