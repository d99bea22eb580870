/*
 * Exercises the follow suggestions in the home screen's profile tab, the counts that open the
 * network list screen, the invite share, the offline case and the video player's lifecycle. Users
 * and follows are seeded straight into the stub server before the home activity is built, because
 * the tab loads when tapped. cards() forces a measure and layout at phone width so that the grid's
 * children exist to be read. Each test waits on a visible change instead of a fixed delay, because
 * requests answer asynchronously.
 */
package org.app.batterydukan.network

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import org.app.batterydukan.AppTest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.Feed.PlayerActivity
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.main.network.MyNetworkActivity
import org.app.batterydukan.ui.model.NetworkUserResponse
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.User

/** The network screen in the home screen's profile tab, and the video player. */
class NetworkTest : AppTest() {

    /**
     * Only creates the user record on the stub server; the user is not signed in.
     */
    private fun user(mobile: String, name: String): User = server.data.newUser(mobile).also { it.name = name }

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** Opens the home screen, taps its profile tab (the network screen) and waits for the suggestions. */
    private fun openNetworkTab(): HomeActivity = home().also { activity ->
        activity.findViewById<View>(R.id.profile_view).performClick()
        // The adapter is set once the suggestions arrive, and every later card read depends on
        // that.
        waitUntil { grid(activity)?.adapter != null }
    }

    private fun grid(activity: Activity): RecyclerView? = activity.findViewById(R.id.suggestions_gv)

    /** The suggestion cards as laid out now. */
    private fun cards(activity: Activity): List<View> {
        val grid = grid(activity)!!
        // The height is large enough for all cards of these small seeded lists to be laid out. The
        // grid only has children for the rows that fit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        // Returns laid-out children, not adapter positions, in layout order.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
    }

    private fun names(activity: Activity) = cards(activity).map { it.text(R.id.suggestion_name_tv) }

    /**
     * first() throws if no card shows that name, which fails the test.
     */
    private fun card(activity: Activity, name: String) = cards(activity).first { it.text(R.id.suggestion_name_tv) == name }

    @Test
    fun suggestionsShowOtherUsersNotFollowedInTwoColumns() {
        val me = signIn()
        user("9000000001", "Asha")
        user("9000000002", "Bala")
        // The third user is already followed, so the suggestions must leave them out.
        server.network.follow(me.id, user("9000000003", "Chitra").id)
        val activity = openNetworkTab()
        assertEquals(listOf("Asha", "Bala"), names(activity))
        // The grid's layout manager shows two columns.
        assertEquals(2, (grid(activity)!!.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun followRemovesOnlyThatCardAndServerStoresTheFollow() {
        val me = signIn()
        val asha = user("9000000001", "Asha")
        user("9000000002", "Bala")
        val activity = openNetworkTab()
        card(activity, "Asha").findViewById<View>(R.id.suggestion_follow_btn).performClick()
        // The follow request is asynchronous, and the card leaves only after the server answers.
        waitUntil { names(activity) == listOf("Bala") }
        assertTrue(server.network.isFollowing(me.id, asha.id))
    }

    @Test
    fun refusedFollowShowsServerMessageAndKeepsTheCard() {
        val me = signIn()
        val asha = user("9000000001", "Asha")
        val activity = openNetworkTab()
        // The server refuses this follow because it is already stored, while the screen still
        // shows the card.
        server.network.follow(me.id, asha.id) // followed meanwhile elsewhere
        card(activity, "Asha").findViewById<View>(R.id.suggestion_follow_btn).performClick()
        waitUntil { ShadowToast.showedToast("You already follow this user") }
        // The refused follow leaves the list unchanged.
        assertEquals(listOf("Asha"), names(activity))
    }

    /** The signed-in Ravi: followed by Bala and Chitra, follows Bala, follows three hashtags. Taps Asha's card. */
    private fun openMyCounts(): Pair<HomeActivity, User> {
        val me = signIn()
        user("9000000001", "Asha")
        val bala = user("9000000002", "Bala")
        server.network.follow(bala.id, me.id)
        server.network.follow(user("9000000003", "Chitra").id, me.id)
        server.network.follow(me.id, bala.id)
        server.network.hashtagFollows[me.id] = mutableSetOf("#amaron", "#exide", "#luminous")
        val activity = openNetworkTab()
        // The tap is on the card itself, not on its follow button.
        card(activity, "Asha").performClick()
        // The tapped user has no followers and the signed-in user has two, so a "2" shows the
        // signed-in user's own counts.
        waitUntil { activity.findViewById<TextView>(R.id.nooffollowers_tv).text == "2" }
        return activity to me
    }

    @Test
    fun cardUpdateLoadsMyCountsWhichOpenMyNetwork() {
        val (activity, me) = openMyCounts()
        assertEquals("1", activity.findViewById<TextView>(R.id.nooffollowing_tv).text.toString())
        assertEquals("3", activity.findViewById<TextView>(R.id.noofhashtags_tv).text.toString())
        // All three count views open the same screen, each with its own type extra.
        for ((id, type) in listOf(R.id.follower_view to "followers", R.id.following_view to "following", R.id.hashtag_view to "hashTag")) {
            activity.findViewById<View>(id).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(MyNetworkActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getStringExtra("type"))
            // The user reaches the network screen as a sticky EventBus event, so the check must
            // come right after each click.
            assertEquals(me.id, EventBus.getDefault().getStickyEvent(NetworkUserResponse::class.java).userId)
            if (type == "followers") {
                val screen = Robolectric.buildActivity(MyNetworkActivity::class.java, started).setup().get()
                // The followers screen header is the user's name followed by the follower count.
                assertEquals("Ravi: 2", screen.findViewById<TextView>(R.id.my_network_user_tv).text.toString())
            }
        }
    }

    @Test
    fun inviteSharesShortLinkThroughChooserOrSaysNoAppTakesIt() {
        signIn()
        val activity = openNetworkTab()
        activity.findViewById<View>(R.id.btn_invite).performClick()
        // No app takes the plain-text send intent yet, so the first tap only shows a toast.
        waitUntil { ShadowToast.showedToast("whatsapp not installed") }

        val whatsapp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.whatsapp"; name = "Share" } }
        // Registering a resolver for a plain-text send makes the second tap start a chooser.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp)
        activity.findViewById<View>(R.id.btn_invite).performClick()
        // The short link is made asynchronously, so the wait is for the chooser to start.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The link is taken from after the blank line and space in the shared text. If that
        // separator is missing, substringAfter returns the whole text, and the regex then rejects
        // it.
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.substringAfter("\n\n ")
        // The link is passed as the assertion message, so a failure shows the actual text.
        assertTrue(link, Regex("https://links\\.shopnest\\.example/\\w+").matches(link))
    }

    @Test
    fun noNetworkShowsTheMessageAndLoadsNothing() {
        signIn()
        // A null active network means no connection at all.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = home()
        val shown = ShadowToast.shownToastCount()
        activity.findViewById<View>(R.id.profile_view).performClick()
        // Runs the posted main-looper work, so that any toast is shown before the toasts are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown + 1, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // No adapter means nothing was loaded into the grid.
        assertNull(grid(activity)!!.adapter)
    }

    @Test
    fun playerBuildsOnPlayerViewPausesResumesAndReleasesOnDestroy() {
        val url = app.getString(R.string.server_url) + "videos/1.mp4"
        val intent = Intent(app, PlayerActivity::class.java).putExtra("videoUrl", url)
        // setup() runs create, start and resume, so the player is built and asked to play.
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val player = controller.get().findViewById<SimpleExoPlayerView>(R.id.player_view).player as SimpleExoPlayer
        assertTrue(player.playWhenReady)
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        assertEquals(url, (player.mediaSource as ExtractorMediaSource).uri.toString())
        controller.pause()
        assertFalse(player.playWhenReady)
        controller.resume()
        assertTrue(player.playWhenReady)
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        // Pause and stop come before destroy, as the lifecycle needs. After destroy, the player's
        // state is back to idle.
        controller.pause().stop().destroy()
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }
}
