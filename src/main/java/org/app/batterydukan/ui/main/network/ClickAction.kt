/*
 * Handles taps on the network screen's counters and invite button, where an integer code picks the
 * branch. Codes 0, 1 and 2 open MyNetworkActivity with a "type" extra of followers, following or
 * hashTag, and code 3 asks the fragment to share its profile link. The fragment is held to reach
 * its context and its last loaded user profile.
 */
package org.app.batterydukan.ui.main.network

import android.content.Intent
import android.view.View

import org.greenrobot.eventbus.EventBus

internal class ClickAction(private val action: Int, private val fragment: NetworkFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val intent = Intent(fragment.requireContext(), MyNetworkActivity::class.java)
                intent.putExtra("type", "followers")
                fragment.startActivity(intent)
                // The profile is posted sticky after the activity starts, so a subscriber that
                // registers later still receives it. If the fragment has not loaded a profile yet,
                // the activity opens with nothing posted.
                fragment.networkUserResponse?.let {
                    EventBus.getDefault().postSticky(it)
                }
            }
            1 -> {
                val intent = Intent(fragment.requireContext(), MyNetworkActivity::class.java)
                intent.putExtra("type", "following")
                fragment.startActivity(intent)
                fragment.networkUserResponse?.let {
                    EventBus.getDefault().postSticky(it)
                }
            }
            2 -> {
                val networkIntent = Intent(fragment.requireContext(), MyNetworkActivity::class.java)
                networkIntent.putExtra("type", "hashTag")
                fragment.startActivity(networkIntent)
                fragment.networkUserResponse?.let {
                    EventBus.getDefault().postSticky(it)
                }
            }
            3 -> {
                fragment.shareProfileLink()
            }
            else -> throw NullPointerException()
        }
    }
}
