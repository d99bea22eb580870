/*
 * Stand-in for Toro's Container (im.ene.toro:toro 3.x), which no registry here serves: a plain
 * RecyclerView that takes the CacheManager the app gives it; it starts no playback.
 */
package im.ene.toro.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import im.ene.toro.CacheManager

class Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Dropped here; Toro's Container keeps it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setCacheManager(cacheManager: CacheManager?) {
    }
}
