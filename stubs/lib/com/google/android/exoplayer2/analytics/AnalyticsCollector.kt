/*
 * Stand-in for ExoPlayer 2.9's AnalyticsCollector (exoplayer-core), which no registry here serves:
 * only its Factory, which PlayerActivity passes to the player; nothing is collected.
 */
package com.google.android.exoplayer2.analytics

class AnalyticsCollector private constructor() {
    class Factory
}
