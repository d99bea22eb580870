/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2:exoplayer-core), which no registry
 * here serves. Only the members PlayerActivity calls, with 2.9's names and signatures, and what the
 * player test reads: the player keeps what it is told (play-when-ready, the prepared source and its
 * URI, released) and plays nothing.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter

interface Player {
    var playWhenReady: Boolean
    val playbackState: Int

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
    }
}

interface RenderersFactory

class DefaultRenderersFactory(context: Context, extensionRendererMode: Int) : RenderersFactory

interface LoadControl

class DefaultLoadControl : LoadControl

class SimpleExoPlayer internal constructor() : Player {
    override var playWhenReady = false
    override var playbackState = Player.STATE_IDLE
        private set
    var mediaSource: MediaSource? = null
        private set

    fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean) {
        this.mediaSource = mediaSource
        // Stays buffering for good here; ExoPlayer moves on to ready or ended as the media loads.
        playbackState = Player.STATE_BUFFERING
    }

    fun release() {
        playbackState = Player.STATE_IDLE
    }
}

object ExoPlayerFactory {
    @JvmStatic
    fun newSimpleInstance(
        context: Context,
        renderersFactory: RenderersFactory,
        trackSelector: TrackSelector?,
        loadControl: LoadControl,
        drmSessionManager: DrmSessionManager<FrameworkMediaCrypto>?,
        bandwidthMeter: BandwidthMeter,
        analyticsCollectorFactory: AnalyticsCollector.Factory,
        looper: Looper
    ): SimpleExoPlayer = SimpleExoPlayer()
}
