/*
 * Tests what the home screen's post preview does when its rows are used: the comments and likes
 * sheets, sharing, opening authors, the image viewer, and the links to see all products, a product
 * type and the feed. Each test seeds the server through open(), then clicks views and checks what
 * the app starts or shows and what the stub server stored.
 */
package org.app.batterydukan.home

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.Feed.FeedsFragment
import org.app.batterydukan.ui.main.home.HomeActivity
import org.app.batterydukan.ui.main.home.seeAll.SeeAllActivity
import org.app.batterydukan.ui.main.product.smartBatteryFinder.SmartBatterFinderActivity
import org.app.batterydukan.ui.main.profile.ProfileActivity
import org.app.batterydukan.ui.main.profile.postProfile.PostProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The actions of the two posts previewed on the home screen: [0] is my own post, [1] Asha's with a picture. */
class FeedPreviewTest : HomeTestBase() {

    /**
     * This is the id of the other user's post, set by open() so that tests can find it on the
     * server.
     */
    private var ashasPost = 0L

    private fun open(): HomeActivity {
        seedUsers()
        ashasPost = server.home.addPost(other.id, "New stock", app.getString(R.string.server_url) + "shop.png")
        server.home.like(ashasPost, me.id)
        server.home.like(ashasPost, other.id)
        server.home.comment(ashasPost, other.id, "Nice")
        // My own post is added last and shown first, which puts the other user's post in row 1.
        server.home.addPost(me.id, "My post")
        return openHome()
    }

    private fun HomeActivity.post(position: Int) = findViewById<RecyclerView>(R.id.container).row(position)

    @Test
    fun commentsSheetLoadsAndPostsAComment() {
        val home = open()
        home.post(1).findViewById<TextView>(R.id.tv_post_comments).performClick()
        val sheet = newDialog(null)
        val comments = sheet.findViewById<RecyclerView>(R.id.comments_rv)
        // The sheet's first row shows the commenter's name and the seeded comment.
        assertEquals(listOf("Asha", "Nice"), texts(comments.row(0)))

        sheet.findViewById<EditText>(R.id.et_comment).setText("Great")
        sheet.findViewById<TextView>(R.id.send_comment_msg).performClick()
        // The new comment comes back from the server, so the test waits for a second row.
        waitUntil { comments.adapter!!.itemCount == 2 }
        assertEquals(listOf("Ravi", "Great"), texts(comments.row(1)))
        assertEquals(listOf("Nice", "Great"), server.home.posts.first { it.id == ashasPost }.comments.map { it.comment })
    }

    @Test
    fun likesSheetFollowsAndUnfollows() {
        val home = open()
        fun likes(): RecyclerView {
            home.post(1).findViewById<TextView>(R.id.tv_post_likes).performClick()
            return newDialog(null).findViewById(R.id.like_list)
        }
        fun RecyclerView.button(position: Int) = row(position).findViewById<Button>(R.id.btn_like_follow)

        var list = likes()
        // My own row shows only my name, while the other user's row adds a Follow button.
        assertEquals(listOf("Ravi", "Asha", "Follow"), texts(list.row(0)) + texts(list.row(1)))
        list.button(1).performClick()
        // Following closes the sheet, so the test waits both for the server to record the follow
        // and for the list to leave the window.
        waitUntil { server.network.isFollowing(me.id, other.id) && !list.isAttachedToWindow }

        // Reopening the sheet reads the new follow state, so the button now offers Unfollow.
        list = likes()
        assertEquals("Unfollow", list.button(1).text.toString())
        list.button(1).performClick()
        waitUntil { !server.network.isFollowing(me.id, other.id) && !list.isAttachedToWindow }
    }

    @Test
    fun shareAuthorAndImageViewer() {
        val home = open()
        home.post(1).findViewById<TextView>(R.id.tv_post_share).performClick()
        // The share intent is started once the progress bar is hidden again, so the test waits for
        // that first.
        waitUntil { home.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        home.started().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.matches(Regex("Check out this post: https://links\\.shopnest\\.example/\\w+")))
        }

        // Tapping the author opens my own profile screen for my post, and the post profile screen,
        // carrying that user's id, for anyone else's.
        home.post(0).findViewById<TextView>(R.id.tv_post_user).performClick()
        assertEquals(ProfileActivity::class.java.name, home.started().component!!.className)
        home.post(1).findViewById<TextView>(R.id.tv_post_user).performClick()
        home.started().let {
            assertEquals(PostProfileActivity::class.java.name, it.component!!.className)
            assertEquals(other.id, it.getStringExtra("UserId"))
        }

        home.post(1).findViewById<View>(R.id.iv_post_media).performClick()
        val viewer = newDialog(null)
        // The post has one image, so the viewer has one page, and its share control ends in a
        // chooser.
        assertEquals(1, viewer.findViewById<RecyclerView>(R.id.image_pager).adapter!!.itemCount)
        viewer.findViewById<View>(R.id.image_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, home.started().action)
    }

    @Test
    fun seeAllProductTypeAndViewMore() {
        val home = open()
        home.click(R.id.iv_view_all_btn)
        home.started().let {
            assertEquals(SeeAllActivity::class.java.name, it.component!!.className)
            // See all opens with type 0 and the seeded group ids.
            assertEquals(0, it.getIntExtra("Type", -1))
            assertEquals(listOf("G1"), it.getStringArrayListExtra("groupIds"))
        }

        home.findViewById<RecyclerView>(R.id.segments_recyclerView).row(1).performClick()
        home.started().let {
            assertEquals(SmartBatterFinderActivity::class.java.name, it.component!!.className)
            // Row 1 of the product types is Inverter Battery, which becomes the finder's filter
            // along with the whole type list.
            assertEquals("Inverter Battery", it.getStringExtra("filterType"))
            assertEquals(listOf("Inverter Battery", "Car Battery", "Bike Battery"), it.getStringArrayListExtra("ProductTypes"))
            assertEquals(listOf("G1"), it.getStringArrayListExtra("groupIds"))
        }

        home.click(R.id.view_more_btn)
        // View more switches the home screen to the feed tab, whose label takes the active colour
        // while the Explore label loses it.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.frame_layout) is FeedsFragment }
        assertEquals(home.getColor(R.color.bottom_nav_active_icon), home.findViewById<TextView>(R.id.tv_feed).currentTextColor)
        assertFalse(home.getColor(R.color.bottom_nav_active_icon) == home.findViewById<TextView>(R.id.tv_explore).currentTextColor)
    }
}
