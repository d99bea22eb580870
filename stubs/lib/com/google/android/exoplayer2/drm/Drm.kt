/*
 * Stand-in for ExoPlayer 2.9's DRM types (exoplayer-core), which no registry here serves: only the
 * types of the null DRM argument PlayerActivity passes.
 */
package com.google.android.exoplayer2.drm

interface DrmSessionManager<T>

class FrameworkMediaCrypto private constructor()
