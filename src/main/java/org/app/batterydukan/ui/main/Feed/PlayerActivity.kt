/*
 * Plays one video from the URL in the launching intent's "videoUrl" extra inside an ExoPlayer
 * view. onCreate builds the player, attaches it to the layout's player view and prepares a
 * progressive media source for the URL. onPause and onResume switch playWhenReady so playback only
 * runs while the activity is in the foreground. onDestroy releases the player and clears the
 * field, so any later lifecycle call does nothing.
 */
package org.app.batterydukan.ui.main.Feed

import android.net.Uri
import android.os.Bundle

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util


import dagger.android.support.DaggerAppCompatActivity

import org.app.batterydukan.R

class PlayerActivity : DaggerAppCompatActivity() {
    private var player: SimpleExoPlayer? = null
    private var dataSourceFactory: DataSource.Factory? = null
    private var trackSelector: DefaultTrackSelector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        val videoUrl = intent.getStringExtra("videoUrl")
        // A missing or empty URL returns before a player is built, so the null-safe calls in
        // onPause, onResume and onDestroy do nothing.
        if (videoUrl.isNullOrEmpty()) return

        trackSelector = DefaultTrackSelector()
        // Extension renderer mode 0 turns extension renderers off, and the null DRM session
        // manager means protected content cannot play. Player events are delivered on the looper
        // from Util.getLooper().
        player = ExoPlayerFactory.newSimpleInstance(this,DefaultRenderersFactory(this, 0),trackSelector,DefaultLoadControl(),null, DefaultBandwidthMeter(),
            AnalyticsCollector.Factory(), Util.getLooper())
        val playerView = findViewById<SimpleExoPlayerView>(R.id.player_view)
        playerView.player = player
        // Set before prepare, so playback starts as soon as enough media is buffered.
        player?.playWhenReady = true
        dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
        // ExtractorMediaSource reads a single progressive file, not an adaptive stream. The check
        // interval of 1024*1024 = 1,048,576 bytes makes the loader decide whether to keep loading
        // after each MiB.
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(DefaultExtractorsFactory())
            .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1024*1024)
            .createMediaSource(Uri.parse(videoUrl))
        // Both true flags reset the position to the default start and clear any earlier playback
        // state.
        player?.prepare(videoSource,true, true)

    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Clearing the reference makes the null-safe calls skip a player that has already been
        // released.
        player = null
    }

}
