package org.app.batterydukan.home

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.AppTest
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.User

/** A signed-in retailer with a district, a city and one group, and another user of that group. */
abstract class HomeTestBase : AppTest() {

    lateinit var me: User
    lateinit var other: User

    /**
     * An empty [city] makes the home screen ask for a pincode.
     */
    fun seedUsers(city: String = "New Delhi") {
        me = signIn(name = "Ravi")
        me.email = "ravi@example.com"
        me.address = mutableMapOf("district" to "Central Delhi", "city" to city)
        me.groups += "G1"
        // The other user is a distributor in the same group, and the posts added in tests are
        // theirs.
        other = server.auth.setUserType("9123456780", "Distributor").apply { name = "Asha"; groups += "G1" }
    }

    /** Opens the home screen and waits until the profile, the product types and the feed preview are shown. */
    fun openHome(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil {
            activity.text(R.id.tv_user_name) == me.name &&
                activity.findViewById<RecyclerView>(R.id.segments_recyclerView).adapter != null &&
                (server.home.posts.isEmpty() || activity.findViewById<RecyclerView>(R.id.container).adapter != null)
        }
        return activity
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Each call takes the next started intent off the queue, so two calls never see the same one.
     */
    fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    /** The visible texts under [view], depth first. */
    fun texts(view: View): List<String> = when {
        // Hidden views are skipped together with everything under them.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogTexts(dialog: Dialog) = texts(dialog.window!!.decorView)

    /** The latest dialog, once one newer than [before] is shown. */
    fun newDialog(before: Dialog?): Dialog {
        // Identity is compared, so a dialog that was already showing before is never returned.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    /** The row view of [position], scrolled into view on a list laid out as a phone screen would. */
    fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        // An unmeasured list has no size and creates no holders. Fixed exact specs give it room to
        // bind the row.
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1800, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1800)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
