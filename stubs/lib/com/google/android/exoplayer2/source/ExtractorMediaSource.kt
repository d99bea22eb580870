/*
 * Stand-in for ExoPlayer 2.9's ExtractorMediaSource (exoplayer-core), which no registry here
 * serves: its Factory with the settings PlayerActivity gives; the source keeps its URI and loads
 * nothing.
 */
package com.google.android.exoplayer2.source

import android.net.Uri
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

interface MediaSource

class ExtractorMediaSource private constructor(val uri: Uri) : MediaSource {

    class Factory(private val dataSourceFactory: DataSource.Factory?) {
        private var extractorsFactory: ExtractorsFactory? = null
        private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy? = null
        private var continueLoadingCheckIntervalBytes = 1024 * 1024

        fun setExtractorsFactory(extractorsFactory: ExtractorsFactory): Factory =
            apply { this.extractorsFactory = extractorsFactory }

        fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory =
            apply { this.loadErrorHandlingPolicy = loadErrorHandlingPolicy }

        fun setContinueLoadingCheckIntervalBytes(continueLoadingCheckIntervalBytes: Int): Factory =
            apply { this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes }

        /**
         * The source keeps only the URI and ignores the stored settings, and setters still work
         * after this call, where ExoPlayer's Factory throws IllegalStateException.
         */
        fun createMediaSource(uri: Uri): ExtractorMediaSource = ExtractorMediaSource(uri)
    }
}
