/*
 * Stand-in for ExoPlayer 2.9's Util (exoplayer-core), which no registry here serves: the player's
 * looper and the user agent string, as PlayerActivity calls them.
 */
package com.google.android.exoplayer2.util

import android.content.Context
import android.os.Build
import android.os.Looper

object Util {
    /** The calling thread's looper, or the main looper on a thread without one. */
    @JvmStatic
    fun getLooper(): Looper = Looper.myLooper() ?: Looper.getMainLooper()

    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            "?"
        }
        return "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.9.6"
    }
}
