/*
 * Stand-in for ExoPlayer 2.9's upstream package (exoplayer-core), which no registry here serves:
 * the bandwidth meter, data source factory and load-error policy PlayerActivity builds; none of
 * them loads anything.
 */
package com.google.android.exoplayer2.upstream

import android.content.Context

interface BandwidthMeter

class DefaultBandwidthMeter : BandwidthMeter

interface DataSource {
    interface Factory
}

class DefaultDataSourceFactory(context: Context, userAgent: String) : DataSource.Factory

interface LoadErrorHandlingPolicy

class DefaultLoadErrorHandlingPolicy : LoadErrorHandlingPolicy
