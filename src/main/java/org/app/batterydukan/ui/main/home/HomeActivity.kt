/*
 * Hosts the home screen: a fragment container switched by a bottom navigation bar, a start-side
 * navigation drawer and an expandable floating add menu. onCreate inflates the layout, loads the
 * menu animations and attaches to each control a ClickHandler carrying a fixed action code;
 * ClickHandler then calls back into the companion functions here. Each tab function restyles all
 * four bottom items and swaps the fragment in frame_layout through replaceFragment. The
 * fabExpanded flag and the four animations are shared with ClickHandler. onUserInfoUpdated later
 * replaces the profile and battery finder drawer listeners with ones that carry the user's data.
 */
package org.app.batterydukan.ui.main.home

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment

import dagger.android.support.DaggerAppCompatActivity

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_home.*

import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.main.Feed.FeedsFragment
import org.app.batterydukan.ui.main.network.NetworkFragment
import org.app.batterydukan.ui.main.obnovel.ObnovelFragment
import org.app.batterydukan.ui.main.product.productResultByFilter.ProductTypeSearchResultFragment
import org.app.batterydukan.ui.main.product.productType.BottomSheetFilterFragment
import org.app.batterydukan.ui.main.product.productType.CarBatteriesFragment
import org.app.batterydukan.ui.main.product.productType.SelectBatteryTypeFragment
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatterFinderActivity
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatteryFinderFragment1
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatteryFinderFragment2
import org.app.batterydukan.utils.ProgressDisplay

class HomeActivity : DaggerAppCompatActivity(),
    HomeFragment.OnFragmentInteractionListener,
    CarBatteriesFragment.OnFragmentInteractionListener,
    SmartBatteryFinderFragment2.OnFragmentInteractionListener,
    SmartBatteryFinderFragment1.OnFragmentInteractionListener,
    ProductTypeSearchResultFragment.OnFragmentInteractionListener,
    SelectBatteryTypeFragment.OnFragmentInteractionListener,
    BottomSheetFilterFragment.OnFragmentInteractionListener,
    ObnovelFragment.OnFragmentInteractionListener,
    ProgressDisplay {

    /**
     * Loaded in onCreate before any listener is attached; reading one earlier throws
     * UninitializedPropertyAccessException. Open and clock play when the add menu expands, and
     * close and anticlock play when it collapses.
     */
    lateinit var fabOpen: Animation
    lateinit var fabClose: Animation
    lateinit var fabClock: Animation
    lateinit var fabAntiClock: Animation
    /**
     * True only between ClickHandler opening the add menu and closeFabMenu collapsing it; the add
     * button reads it to choose which of the two to do.
     */
    var fabExpanded = false
    /**
     * Field-injected by dagger-android during super.onCreate, so it is set before any click can
     * reach the logout branch that clears it.
     */
    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    /**
     * Kept as one instance, so returning to the Obnovel tab reattaches this same fragment object,
     * while the other tabs build a new fragment on each switch.
     */
    val obnovelFragment = ObnovelFragment()

    /**
     * setContentView must run before any synthetic view property is read. The animations must be
     * loaded before the add button's handler can play them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        fabClose = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_close)
        fabAntiClock = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rotate_anticlock)
        fabClock = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_rotate_clock)
        fabOpen = AnimationUtils.loadAnimation(applicationContext, R.anim.fab_open)

        // Each code must match its branch in ClickHandler's when; for example, 6 toggles the
        // drawer and 12 rebuilds the home tab.
        home_drawer_toggle.setOnClickListener(ClickHandler(6, this@HomeActivity))
        // Runs on every creation, so the screen always opens on the home tab with a fresh
        // HomeFragment.
        showHomeTab()
        obnovel_drawer_item.setOnClickListener(ClickHandler(7, this@HomeActivity))
        network_drawer_item.setOnClickListener(ClickHandler(8, this@HomeActivity))
        // This handler is replaced by onUserInfoUpdated once user data arrives; until then it opens the
        // business profile with no user details.
        profile_drawer_item.setOnClickListener(ClickHandler(9, this@HomeActivity))
        appSettingsCl.setOnClickListener(ClickHandler(10, this@HomeActivity))
        // Starts the finder with an empty group list; onUserInfoUpdated later swaps in a handler that
        // passes the real groups.
        battery_finder_drawer_item.setOnClickListener(ClickHandler(11, this@HomeActivity))
        explore_view.setOnClickListener(ClickHandler(12, this@HomeActivity))
        profile_view.setOnClickListener(ClickHandler(13, this@HomeActivity))
        post_view.setOnClickListener(ClickHandler(14, this@HomeActivity))
        obnovel_view.setOnClickListener(ClickHandler(0, this@HomeActivity))
        add_btn.setOnClickListener(ClickHandler(1, this@HomeActivity))
        post_btn.setOnClickListener(ClickHandler(2, this@HomeActivity))
        add_purchase_btn.setOnClickListener(ClickHandler(3, this@HomeActivity))
        iv_search.setOnClickListener(ClickHandler(4, this@HomeActivity))
        logout_txt.setOnClickListener(ClickHandler(5, this@HomeActivity))
    }


    /**
     * Marks explore as the active item and the other three as inactive, and shows toolbar_layout.
     * A new HomeFragment is created on each call, so the home tab keeps no fragment instance
     * across switches.
     */
    fun showHomeTab() {
        iv_network.setImageResource(R.drawable.profile_inactive)
        iv_network.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.defaultTextColor))
        tv_profile.setTextColor(ContextCompat.getColor(this, R.color.soft_gray))
        iv_explore.setImageResource(R.drawable.ic_explore_active)
        tv_explore.setTextColor(ContextCompat.getColor(this, R.color.bottom_nav_active_icon))
        iv_feed.setImageResource(R.drawable.ic_feed_inactive)
        tv_feed.setTextColor(ContextCompat.getColor(this, R.color.soft_gray))
        iv_obnovel.setImageResource(R.drawable.ic_obnovel_inactive)
        tv_obnovel.setTextColor(ContextCompat.getColor(this, R.color.soft_gray))
        toolbar_layout.visibility = View.VISIBLE
        replaceFragment(HomeFragment(), R.id.frame_layout, HomeFragment::class.java.name)
    }

    /**
     * The transaction is never added to the back stack, so Back does not step through earlier
     * tabs. commit() runs the swap asynchronously and throws IllegalStateException if it is called
     * after the activity's state has been saved.
     */
    fun replaceFragment(fragment: Fragment, containerId: Int, tag: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(containerId, fragment, tag).commit()
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * GONE also frees the bar's layout space, unlike INVISIBLE.
     */
    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Replaces the listeners that onCreate set. The five header views share a single listener
     * built with mode 1, and the profile entry gets one built with mode 0; both carry typeId and
     * typeName. The finder listener captures groupList, sends it under the groupIds key, then
     * closes the drawer. A later call installs new listeners that overwrite these.
     */
    override fun onUserInfoUpdated(typeName: String, typeId: String, groupList: ArrayList<String>) {
        val clickListener = UserInfoClickListener(1, this@HomeActivity, typeId, typeName)
        tv_user_name.setOnClickListener(clickListener)
        tv_user_email.setOnClickListener(clickListener)
        tv_user_address.setOnClickListener(clickListener)
        tv_user_company.setOnClickListener(clickListener)
        user_profile_pic.setOnClickListener(clickListener)
        profile_drawer_item.setOnClickListener(UserInfoClickListener(0, this@HomeActivity, typeId, typeName))
        battery_finder_drawer_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                bundle.putStringArrayList("groupIds", groupList)
                val i = Intent(this@HomeActivity, SmartBatterFinderActivity::class.java)
                i.putExtras(bundle)
                startActivity(i)
                closeDrawer(this@HomeActivity)
            }
        })
    }

    companion object {

        /**
         * Only the START-side drawer is closed, and nothing checks first whether it is open.
         */
        fun closeDrawer(activity: HomeActivity) {
            activity.home_drawer.closeDrawer(GravityCompat.START)
        }

        /**
         * Reverses every step of ClickHandler's open branch: the labels become INVISIBLE while
         * image becomes GONE. Re-enabling home_drawer_toggle here is what lets the drawer open
         * again after the menu was expanded.
         */
        fun closeFabMenu(activity: HomeActivity) {
            activity.tv_Post.visibility = View.INVISIBLE
            activity.tv_close.visibility = View.INVISIBLE
            activity.tv_add_purchase.visibility = View.INVISIBLE
            activity.post_btn.startAnimation(activity.fabClose)
            activity.add_purchase_btn.startAnimation(activity.fabClose)
            activity.add_btn.startAnimation(activity.fabAntiClock)
            activity.post_btn.isClickable = false
            activity.add_purchase_btn.isClickable = false
            activity.fabExpanded = false
            activity.image.visibility = View.GONE
            activity.home_drawer_toggle.isEnabled = true
        }

        /**
         * Static wrapper that lets ClickHandler reach the instance method showHomeTab.
         */
        fun restoreHomeTab(activity: HomeActivity) {
            activity.showHomeTab()
        }

        /**
         * The Obnovel tab leaves toolbar_layout as it is, while the home and feed tabs set it
         * visible.
         */
        fun showObnovelTab(activity: HomeActivity) {
            activity.iv_network.setImageResource(R.drawable.profile_inactive)
            activity.iv_network.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(activity.applicationContext, R.color.defaultTextColor))
            activity.tv_profile.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_explore.setImageResource(R.drawable.ic_explore_inactive)
            activity.tv_explore.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_feed.setImageResource(R.drawable.ic_feed_inactive)
            activity.tv_feed.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_obnovel.setImageResource(R.drawable.ic_obnovel_active)
            activity.tv_obnovel.setTextColor(ContextCompat.getColor(activity, R.color.bottom_nav_active_icon))
            activity.replaceFragment(activity.obnovelFragment, R.id.frame_layout, ObnovelFragment::class.java.name)
        }

        /**
         * Makes feed the active item, shows toolbar_layout and builds a new FeedsFragment on each
         * switch.
         */
        fun showFeedTab(activity: HomeActivity) {
            activity.iv_network.setImageResource(R.drawable.profile_inactive)
            activity.iv_network.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(activity.applicationContext, R.color.defaultTextColor))
            activity.tv_profile.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_explore.setImageResource(R.drawable.ic_explore_inactive)
            activity.tv_explore.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_feed.setImageResource(R.drawable.ic_feed_active)
            activity.tv_feed.setTextColor(ContextCompat.getColor(activity, R.color.bottom_nav_active_icon))
            activity.toolbar_layout.visibility = View.VISIBLE
            activity.iv_obnovel.setImageResource(R.drawable.ic_obnovel_inactive)
            activity.tv_obnovel.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.soft_gray))
            activity.replaceFragment(FeedsFragment(), R.id.frame_layout, FeedsFragment::class.java.name)
        }

        /**
         * The network icon keeps the profile_inactive drawable here too; only its tint turns to
         * the active color, and that tint is how this tab marks itself as selected. A new
         * NetworkFragment is built on each switch, and toolbar_layout is left as it is.
         */
        fun showProfileTab(activity: HomeActivity) {
            activity.iv_network.setImageResource(R.drawable.profile_inactive)
            activity.iv_network.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(activity.applicationContext, R.color.bottom_nav_active_icon))
            activity.tv_profile.setTextColor(ContextCompat.getColor(activity, R.color.bottom_nav_active_icon))
            activity.iv_explore.setImageResource(R.drawable.ic_explore_inactive)
            activity.tv_explore.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_feed.setImageResource(R.drawable.ic_feed_inactive)
            activity.tv_feed.setTextColor(ContextCompat.getColor(activity, R.color.soft_gray))
            activity.iv_obnovel.setImageResource(R.drawable.ic_obnovel_inactive)
            activity.tv_obnovel.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.soft_gray))
            activity.replaceFragment(NetworkFragment(), R.id.frame_layout, NetworkFragment::class.java.name)
        }
    }
}
