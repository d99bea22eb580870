/*
 * Shows a list of image URLs in a full-screen dialog as a horizontal pager that snaps to one image
 * per page. The Builder holds every option, and its show() builds the viewer. Each page loads its
 * image through the Builder's ImageLoader, hides the page's loader in the callback and attaches
 * its own zoom and fling detectors. The share control reports the page in view to the save
 * listener.
 */
package org.app.batterydukan.utils.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import kotlin.math.abs

/**
 * Full-screen viewer of images by URL: one page per image, pinch zoom, a vertical fling that
 * closes it, a loader until the image arrives, and a share control handed to the save listener.
 */
class ImageViewer private constructor(private val builder: Builder) {

    /** Loads [url] into [view] and calls [onLoaded] once it is shown (or failed). */
    interface ImageLoader {
        fun loadImage(view: ImageView, url: String, onLoaded: () -> Unit)
    }

    /** Called with the position of the image shown when the user taps share. */
    interface OnImageSaveListener {
        fun onImageSave(position: Int)
    }

    class Builder(private val context: Context?, val images: ArrayList<String>) {
        var startPosition = 0
        var enableZoom = false
        var enableSwipeDismiss = false
        var showLoader = false
        var imageLoader: ImageLoader? = null
        var imageSaveListener: OnImageSaveListener? = null
        var backgroundColor = Color.BLACK

        /**
         * This throws if the Builder was given no context.
         */
        fun show() = ImageViewer(this).show(context!!)
    }

    private fun show(context: Context) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = LayoutInflater.from(context).inflate(R.layout.image_viewer, null)
        root.setBackgroundColor(builder.backgroundColor)
        val pager = root.findViewById<RecyclerView>(R.id.image_pager)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pager.layoutManager = layoutManager
        // Snapping makes each fling land on exactly one image.
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = PageAdapter(dialog)
        pager.scrollToPosition(builder.startPosition)
        root.findViewById<View>(R.id.image_share).apply {
            visibility = if (builder.imageSaveListener == null) View.GONE else View.VISIBLE
            setOnClickListener {
                // When no item is laid out this gives -1, so the start position is reported
                // instead.
                val shown = layoutManager.findFirstVisibleItemPosition()
                builder.imageSaveListener?.onImageSave(if (shown < 0) builder.startPosition else shown)
            }
        }
        dialog.setContentView(root)
        dialog.show()
    }

    /**
     * It is an inner class so that pages can read the Builder's options and images.
     */
    private inner class PageAdapter(private val dialog: Dialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * ViewHolder is abstract, so an empty anonymous subclass holds the inflated page.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.image_viewer_page, parent, false)
        ) {}

        override fun getItemCount() = builder.images.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView.findViewById<ImageView>(R.id.page_image)
            val loader = holder.itemView.findViewById<View>(R.id.page_loader)
            loader.visibility = if (builder.showLoader) View.VISIBLE else View.GONE
            builder.imageLoader?.loadImage(image, builder.images[position]) { loader.visibility = View.GONE }
            // Holders are recycled, so a page may arrive still zoomed from another image; every
            // bind starts again at scale 1.
            image.scaleX = 1f
            image.scaleY = 1f
            val scale = ScaleGestureDetector(image.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Scale multiplies and stays within 1 to 4: at 3.5, a pinch factor of 1.5
                    // gives 5.25, which is kept at 4.
                    val factor = (image.scaleX * detector.scaleFactor).coerceIn(1f, 4f)
                    image.scaleX = factor
                    image.scaleY = factor
                    return true
                }
            })
            val fling = GestureDetector(image.context, object : GestureDetector.SimpleOnGestureListener() {
                // Claiming the down event makes the detector receive the rest of the gesture;
                // without it no fling is reported.
                override fun onDown(e: MotionEvent) = true
                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    // Only a mostly vertical fling on an unzoomed image closes the dialog, so
                    // horizontal flings are left to turn the page.
                    if (abs(velocityY) > abs(velocityX) && image.scaleX == 1f) dialog.dismiss()
                    return true
                }
            })
            image.setOnTouchListener { _, event ->
                if (builder.enableZoom) scale.onTouchEvent(event)
                if (builder.enableSwipeDismiss) fling.onTouchEvent(event)
                true
            }
        }
    }
}
