/*
 * Checks whether the device has a connected active network, and shows a toast when it has not.
 */
package org.app.batterydukan.utils

import android.content.Context
import android.net.ConnectivityManager
import org.app.batterydukan.R

/**
 * Connectivity check and the message shown when there is no connection.
 */
object NetworkHelper {

    val AppToast = org.app.batterydukan.utils.AppToast

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, and the == true comparison turns that into
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showNoConnection(context: Context) {
        AppToast.show(context, context.getString(R.string.no_internet_connection))
    }
}
