/*
 * Stand-in for ExoPlayer 2.9's track selectors (exoplayer-core), which no registry here serves:
 * the types PlayerActivity names, selecting nothing.
 */
package com.google.android.exoplayer2.trackselection

abstract class TrackSelector

class DefaultTrackSelector : TrackSelector()
