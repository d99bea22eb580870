/*
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayerView (exoplayer-ui), which no registry here serves:
 * a plain view for layouts that holds the player it is given and draws no video.
 */
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player

class SimpleExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var player: Player? = null
}
