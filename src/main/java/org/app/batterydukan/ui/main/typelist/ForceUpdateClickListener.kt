/*
 * A dialog button listener that opens the app's own store page, with the id taken from the running
 * package name rather than a fixed string.
 */
package org.app.batterydukan.ui.main.typelist

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import org.app.batterydukan.ui.main.home.HomeFragment

/** Opens the app's store listing, in the store app or else in the browser. */
class ForceUpdateClickListener(private val fragment: HomeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val packageName = fragment.requireContext().packageName
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // The market: scheme throws ActivityNotFoundException when no store app handles it, so
            // the same listing is opened through its https address instead.
            fragment.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}
