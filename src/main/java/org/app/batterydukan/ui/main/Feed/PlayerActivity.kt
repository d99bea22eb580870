package org.app.batterydukan.ui.main.Feed

import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle

import com.google.android.exoplayer2.ui.SimpleExoPlayerView

import g.y.v

import i.k.b.b.g_2
import i.k.b.b.h0
import i.k.b.b.i_2
import i.k.b.b.j0.a.a_2
import i.k.b.b.n0.e_2
import i.k.b.b.t0.c_2
import i.k.b.b.v0.k_2
import i.k.b.b.v0.u
import i.k.b.b.w0.d0

import shared.base.core.ViewIds

import org.app.batterydukan.R

class PlayerActivity : j.b.e.a() {
    private var player: h0? = null
    private var dataSourceFactory: k_2.a? = null
    private var trackSelector: c_2? = null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        setContentView(R.layout.activity_player)

        val videoUrl = intent.getStringExtra("videoUrl")
        // A missing or empty URL returns before a player is built, so the null-safe calls in
        // onPause do nothing.
        if (videoUrl.isNullOrEmpty()) return

        trackSelector = c_2()
        player = h0(this,i_2(this, 0),trackSelector,g_2(),null, v.c(),
            a_2(), d0.a())
        val playerView = findViewById<SimpleExoPlayerView>(ViewIds.player_view)
        playerView.player = player
        player?.a(true)
        // The size argument is 1024*1024 = 1,048,576.
        val videoSource = i.k.b.b.r0.v(Uri.parse(videoUrl),dataSourceFactory,e_2(),u(),null,1024*1024,null)
        player?.a(videoSource,true, true)

    }

    override fun onPause() {
        super.onPause()
        player?.c()
        // Clearing the field makes any later onPause skip the release call instead of repeating it
        // on the same instance.
        player = null
    }

}
