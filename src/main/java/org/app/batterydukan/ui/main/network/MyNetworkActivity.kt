/*
 * Sets the title from the "type" extra in onCreate. While started, it takes the sticky user from
 * the default EventBus and shows their name with the matching count. Any type other than
 * "followers" or "following", including no extra at all, is treated as hashtags for both the title
 * and the count.
 */
package org.app.batterydukan.ui.main.network

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A user's followers, following or hashtags ("type" extra), opened from the network screen's
 * cards; the user arrives as a sticky NetworkUserResponse. Shows which list it is and its count.
 */
class MyNetworkActivity : AppCompatActivity() {

    /**
     * Read from the intent on each access, so the title and the count always follow the same
     * extra.
     */
    private val type: String? get() = intent.getStringExtra("type")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_network)
        findViewById<TextView>(R.id.my_network_title_tv).text = getString(
            when (type) {
                "followers" -> R.string.network_followers
                "following" -> R.string.network_following
                else -> R.string.network_hashtags
            }
        )
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserReceived(user: NetworkUserResponse) {
        // For hashtags the count is the size of the user's hashtag list; for example, three
        // hashtags show 3.
        val count = when (type) {
            "followers" -> user.followersCount
            "following" -> user.followingCount
            else -> user.hashtags.size
        }
        // A null user name is shown as an empty string in the formatted line.
        findViewById<TextView>(R.id.my_network_user_tv).text =
            getString(R.string.network_user_count, user.userName ?: "", count)
    }
}
