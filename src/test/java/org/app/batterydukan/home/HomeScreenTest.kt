/*
 * Tests the home activity as a whole against the stub server: what it shows on opening,
 * refreshing, switching tabs, the side drawer with its links and logout, and the add menu. Each
 * test seeds users through the base class, opens the home screen and then clicks views. It checks
 * the fragment shown in frame_layout, the intent started, the colours of the tab labels, or the
 * saved preferences.
 */
package org.app.batterydukan.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.Feed.CreatePostActivity
import org.app.batterydukan.ui.main.home.HomeFragment
import org.app.batterydukan.ui.main.home.appSettings.AppSettingsActivity
import org.app.batterydukan.ui.main.network.NetworkFragment
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment
import org.app.batterydukan.ui.main.obnovel.purchases.AddPurchaseActivity
import org.app.batterydukan.ui.main.onboard.MainActivity
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatterFinderActivity
import org.app.batterydukan.ui.main.profile.ProfileActivity
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home screen itself: what it shows on opening, its tabs, its drawer and its add menu. */
class HomeScreenTest : HomeTestBase() {

    @Test
    fun openHomeShowsProfileTypesPreviewAndDialogsAndRefreshes() {
        seedUsers()
        // Locking my account and publishing a release on the server lead to the blocked and update
        // dialogs checked below.
        me.lock = true
        server.home.releaseVersion(9, true)
        listOf("One", "Two", "Three").forEach { server.home.addPost(other.id, it) }
        val home = openHome()

        // The header texts come from the seeded user: the email, the area and city joined by a
        // comma, and the user type.
        assertEquals(listOf("ravi@example.com", "Central Delhi,New Delhi", "Retailer"),
            listOf(home.text(R.id.tv_user_email), home.text(R.id.tv_user_address), home.text(R.id.tv_user_company)))
        assertTrue(home.findViewById<ImageView>(R.id.user_profile_pic).drawable is BitmapDrawable)
        val types = home.findViewById<RecyclerView>(R.id.segments_recyclerView)
        // The product types are read from the first three rows, in the order they are shown.
        assertEquals(listOf("Car Battery", "Inverter Battery", "Bike Battery"), (0..2).flatMap { texts(types.row(it)) })
        val preview = home.findViewById<RecyclerView>(R.id.container)
        // Three posts exist, but the preview holds only two, with the newest first.
        assertEquals(2, preview.adapter!!.itemCount)
        assertTrue(texts(preview.row(0)).contains("Three"))
        // Both dialogs are looked for among all shown dialogs, in any order.
        val dialogs = ShadowDialog.getShownDialogs().map { dialogTexts(it) }
        assertTrue(dialogs.any { "New version available" in it && "UPDATE" in it })
        assertTrue(dialogs.any { "Account blocked" in it })

        me.name = "Ravi Kumar"
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.home_refresh)
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private field
        // and the test calls onRefresh as a pull would.
        val listenerField = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listenerField.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The reload picks up the name changed on the server, and finishing it clears the
        // refreshing flag.
        waitUntil { home.text(R.id.tv_user_name) == "Ravi Kumar" }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun tabsShowTheirScreens() {
        seedUsers()
        server.home.addPost(other.id, "Hello")
        val home = openHome()
        val active = ContextCompat.getColor(home, R.color.bottom_nav_active_icon)
        fun shown() = home.supportFragmentManager.findFragmentById(R.id.frame_layout)!!

        home.click(R.id.obnovel_view)
        waitUntil { shown() is ObnovelFragment }
        assertEquals(active, home.findViewById<TextView>(R.id.tv_obnovel).currentTextColor)

        home.click(R.id.post_view)
        // The feed tab is ready once its list holds the single seeded post.
        waitUntil { (shown().view?.findViewById<RecyclerView>(R.id.feeds_list)?.adapter?.itemCount ?: 0) == 1 }
        assertEquals(active, home.findViewById<TextView>(R.id.tv_feed).currentTextColor)
        // The feed icon is swapped for its active drawable, not only recoloured.
        assertEquals(R.drawable.ic_feed_active, shadowOf(home.findViewById<ImageView>(R.id.iv_feed).drawable).createdFromResId)

        home.click(R.id.profile_view)
        waitUntil { shown() is NetworkFragment }
        // The network tab marks its icon by tint rather than by drawable.
        assertEquals(active, home.findViewById<ImageView>(R.id.iv_network).imageTintList!!.defaultColor)
        assertEquals(active, home.findViewById<TextView>(R.id.tv_profile).currentTextColor)

        home.click(R.id.explore_view)
        waitUntil { shown() is HomeFragment && shown().view != null }
        assertEquals(active, home.findViewById<TextView>(R.id.tv_explore).currentTextColor)
        // Leaving a tab puts its label back to the inactive colour.
        assertEquals(ContextCompat.getColor(home, R.color.soft_gray), home.findViewById<TextView>(R.id.tv_profile).currentTextColor)
    }

    @Test
    fun drawerOpensItsScreensAndLogsOut() {
        seedUsers()
        val home = openHome()
        val drawer = home.findViewById<DrawerLayout>(R.id.home_drawer)
        fun toggle() {
            home.click(R.id.home_drawer_toggle)
            // Robolectric draws no frames: run the drawer's slide as frames would.
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); drawer.computeScroll() }
        }
        // The first toggle opens the drawer on the start side, the second closes it, and the third
        // reopens it for the item clicks.
        toggle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        toggle()
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        toggle()

        home.click(R.id.obnovel_drawer_item)
        // Drawer items replace the fragment through a transaction, which is run at once here so
        // the check sees the result.
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_layout) is ObnovelFragment)
        home.click(R.id.network_drawer_item)
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.frame_layout) is NetworkFragment)

        home.click(R.id.profile_drawer_item)
        home.started().let {
            assertEquals(BusinessProfileActivity::class.java.name, it.component!!.className)
            // The business profile is opened with the seeded profile id and type.
            assertEquals(listOf("T1", "Retailer"), listOf(it.getStringExtra("profileId"), it.getStringExtra("businessType")))
        }
        home.click(R.id.tv_user_name)
        assertEquals(ProfileActivity::class.java.name, home.started().component!!.className)
        home.click(R.id.appSettingsCl)
        assertEquals(AppSettingsActivity::class.java.name, home.started().component!!.className)
        home.click(R.id.battery_finder_drawer_item)
        home.started().let {
            assertEquals(SmartBatterFinderActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("G1"), it.getStringArrayListExtra("groupIds"))
        }

        home.click(R.id.logout_txt)
        // Logging out clears the saved token and user id and restarts at the launcher in a fresh
        // task, so no earlier screen stays on the back stack.
        assertNull(prefs.authToken)
        assertNull(prefs.userId)
        home.started().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, it.flags)
        }
    }

    @Test
    fun addMenuOpensPostAndPurchase() {
        seedUsers()
        val home = openHome()
        home.click(R.id.add_btn)
        // Opening the add menu shows its labels and disables the drawer toggle until the menu
        // closes.
        assertTrue(home.fabExpanded)
        assertEquals(View.VISIBLE, home.findViewById<TextView>(R.id.tv_Post).visibility)
        assertFalse(home.findViewById<View>(R.id.home_drawer_toggle).isEnabled)
        home.click(R.id.add_btn)
        assertFalse(home.fabExpanded)
        assertEquals(View.INVISIBLE, home.findViewById<TextView>(R.id.tv_Post).visibility)

        home.click(R.id.add_btn)
        home.click(R.id.post_btn)
        assertEquals(CreatePostActivity::class.java.name, home.started().component!!.className)
        // Picking an item starts its screen and collapses the menu, so each choice needs add_btn
        // to be clicked again.
        assertFalse(home.fabExpanded)
        home.click(R.id.add_btn)
        home.click(R.id.add_purchase_btn)
        assertEquals(AddPurchaseActivity::class.java.name, home.started().component!!.className)
        assertFalse(home.fabExpanded)
    }
}
