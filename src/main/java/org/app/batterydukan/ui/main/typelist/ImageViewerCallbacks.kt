package org.app.batterydukan.ui.main.typelist

import com.facebook.drawee.view.SimpleDraweeView

/** An image tapped in a post: shown full screen, [view] being the tapped picture. */
interface ImageViewerCallbacks {
    /**
     * Address and view may both be null; implementations must accept that.
     */
    fun showImageViewer(imageUrl: String?, title: String?, view: SimpleDraweeView?)
}
