/*
 * Turns one integer action code into a home-screen reaction: switching a bottom tab, toggling the
 * floating add menu or the drawer, starting another screen, or logging out. Each instance is built
 * with a fixed code and the HomeActivity it acts on. Much of the work is handed to HomeActivity's
 * companion functions, so the tab and menu styling stays in one place. The activity's fabExpanded
 * flag is the shared state that decides whether the add button opens or closes the menu.
 */
package org.app.batterydukan.ui.main.home

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.GravityCompat

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_home.*

import org.app.batterydukan.ui.main.Feed.CreatePostActivity
import org.app.batterydukan.ui.main.obnovel.purchases.AddPurchaseActivity
import org.app.batterydukan.ui.main.home.appSettings.AppSettingsActivity
import org.app.batterydukan.ui.main.home.searchProduct.SearchProductActivity
import org.app.batterydukan.ui.main.onboard.MainActivity
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatterFinderActivity
import org.app.batterydukan.ui.main.profile.businesssProfile.BusinessProfileActivity

/** Handles the home screen's clicks; [action] selects which view was clicked. */
class ClickHandler(private val action: Int, private val target: Any) : View.OnClickListener {

    /**
     * Every branch casts target to HomeActivity, so target must be one; any other object throws
     * ClassCastException on click. A code outside 0 to 14 matches no branch, and the click does
     * nothing.
     */
    override fun onClick(v: View?) {

        when (action) {
            0 -> HomeActivity.showObnovelTab(target as HomeActivity)
            // Toggles the add menu. Opening shows the labels, animates post_btn and
            // add_purchase_btn in, and makes them clickable. It also disables the drawer toggle
            // until closeFabMenu undoes each of these steps and clears fabExpanded.
            1 ->
                if ((target as HomeActivity).fabExpanded)
                    HomeActivity.closeFabMenu(target)
                else {
                    target.tv_Post.visibility = View.VISIBLE
                    target.tv_close.visibility = View.VISIBLE
                    target.tv_add_purchase.visibility = View.VISIBLE
                    target.post_btn.startAnimation(target.fabOpen)
                    target.add_purchase_btn.startAnimation(target.fabOpen)
                    target.add_btn.startAnimation(target.fabClock)
                    target.post_btn.isClickable = true
                    target.add_purchase_btn.isClickable = true
                    target.image.visibility = View.VISIBLE
                    target.home_drawer_toggle.isEnabled = false
                    target.fabExpanded = true
                }
            // The menu is collapsed right after the launch, so it is already closed when the user
            // returns to this screen.
            2 -> {
                (target as HomeActivity).startActivity(
                    Intent(
                        target.applicationContext,
                        CreatePostActivity::class.java
                    )
                )
                HomeActivity.closeFabMenu(target)
            }
            3 -> {
                (target as HomeActivity).startActivity(
                    Intent(
                        target.applicationContext,
                        AddPurchaseActivity::class.java
                    )
                )
                HomeActivity.closeFabMenu(target)
            }
            4 -> {
                val i = Intent(target as HomeActivity, SearchProductActivity::class.java)
                target.startActivity(i)
            }
            // Clears stored preferences, then starts MainActivity. CLEAR_TASK together with
            // NEW_TASK drops every activity in the current task, HomeActivity included, so Back
            // cannot return to the signed-in screens.
            5 -> {
                (target as HomeActivity).preferenceHelper.clear()
                val i = Intent(target, MainActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                target.startActivity(i)

            }
            // Closes the start drawer when it is open and opens it when it is closed.
            6 -> {
                val drawer = (target as HomeActivity).home_drawer
                if (drawer.isDrawerOpen(GravityCompat.START))
                    drawer.closeDrawer(GravityCompat.START)
                else
                    drawer.openDrawer(GravityCompat.START)
            }
            // Drawer entries close the drawer first, so the chosen tab or screen is not left
            // behind it.
            7 -> {
                HomeActivity.closeDrawer(target as HomeActivity)
                HomeActivity.showObnovelTab(target)
            }
            8 -> {
                HomeActivity.closeDrawer(target as HomeActivity)
                HomeActivity.showProfileTab(target)
            }
            9 -> {
                HomeActivity.closeDrawer(target as HomeActivity)
                target.startActivity(
                    Intent(target, BusinessProfileActivity::class.java)
                )
            }
            10 -> {
                HomeActivity.closeDrawer(target as HomeActivity)
                target.startActivity(Intent(target, AppSettingsActivity::class.java))
            }
            // Passes an empty group list; once onUserInfoUpdated runs, this handler is no longer
            // attached to the finder item.
            11 -> {
                HomeActivity.closeDrawer(target as HomeActivity)
                val bundle = Bundle()
                bundle.putStringArrayList("groupIds", ArrayList())
                val i = Intent(target, SmartBatterFinderActivity::class.java)
                i.putExtras(bundle)
                target.startActivity(i)
            }
            12 -> HomeActivity.restoreHomeTab(target as HomeActivity)
            13 -> HomeActivity.showProfileTab(target as HomeActivity)
            14 -> HomeActivity.showFeedTab(target as HomeActivity)
        }
    }
}
