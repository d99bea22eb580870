package org.app.batterydukan.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import dagger.android.support.DaggerFragment
import java.io.File
import java.io.FileOutputStream

/**
 * A fragment that picks an image once its subclass holds the camera and storage permissions:
 * onPermissionsGranted lets the user choose the camera or the gallery, and onActivityResult keeps
 * the picked bitmap and a file holding it, which the subclass reads after calling super.
 */
open class ImagePickerFragment : DaggerFragment() {

    private var pickedBitmap: Bitmap? = null
    private var pickedImagePath: String? = null

    fun getCameraRequestCode(): Int = CAMERA_REQUEST_CODE

    fun getGalleryRequestCode(): Int = GALLERY_REQUEST_CODE

    fun getPickedBitmap(): Bitmap? = pickedBitmap

    fun getPickedImagePath(): String? = pickedImagePath

    /**
     * Call only once the permissions are granted. Choice index 0 is Camera, and any other index is
     * Gallery.
     */
    fun onPermissionsGranted() {
        AlertDialog.Builder(requireContext())
            .setItems(arrayOf("Camera", "Gallery")) { _, which ->
                if (which == 0) {
                    startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST_CODE)
                } else {
                    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST_CODE)
                }
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes belong to the subclass and leave the picked image as it was.
        if (requestCode != CAMERA_REQUEST_CODE && requestCode != GALLERY_REQUEST_CODE) return
        // Cleared before the result check, so a cancelled or empty pick leaves both null rather
        // than the previous image.
        pickedBitmap = null
        pickedImagePath = null
        if (resultCode != Activity.RESULT_OK || data == null) return
        // The camera hands back its picture in the "data" extra, the gallery a content URI.
        val bitmap = if (requestCode == CAMERA_REQUEST_CODE) {
            data.extras?.get("data") as? Bitmap
        } else {
            data.data?.let { uri ->
                requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
        } ?: return
        // Each pick writes a new time-named PNG in the cache dir. This class never deletes these
        // files.
        val file = File(requireContext().cacheDir, "picked_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Set only after the file is written, so both are set together or neither.
        pickedBitmap = bitmap
        pickedImagePath = file.absolutePath
    }

    companion object {
        private const val CAMERA_REQUEST_CODE = 101
        private const val GALLERY_REQUEST_CODE = 102
    }
}
