/*
 * Adapts Glide to the image viewer's loader interface: it loads a URL into the view and calls back
 * once Glide finishes, whether it succeeded or not.
 */
package org.app.batterydukan.utils.imageviewer

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The viewer's image loader: Glide, telling the viewer when the image is in (or failed).
 */
class ImageHelper(private val context: Context?) : ImageViewer.ImageLoader {

    override fun loadImage(view: ImageView, url: String, onLoaded: () -> Unit) {
        // Without a context, the view's own context is used.
        Glide.with(context ?: view.context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                onLoaded()
                // Calling onLoaded on failure too lets the viewer hide its loader either way, and
                // returning false leaves Glide to handle the result as usual.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onLoaded()
                return false
            }
        }).into(view)
    }
}
