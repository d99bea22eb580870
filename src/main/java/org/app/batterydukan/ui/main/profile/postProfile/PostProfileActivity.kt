/*
 * Loads a user's profile and posts by the "UserId" extra through PostProfileViewModel and renders
 * both into this activity's views. Both LiveData observers pass every Resource through showState,
 * which toggles one shared progress bar and shows errors as toasts, and then draw whatever data is
 * present. Both loads start in onCreate, after the observers are in place.
 */
package org.app.batterydukan.ui.main.profile.postProfile

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_post_profile.*
import org.app.batterydukan.R
import org.app.batterydukan.utils.AppToast
import org.app.batterydukan.utils.Resource
import org.app.batterydukan.utils.Status

/**
 * Another user's profile and posts, opened from a feed author with the extra "UserId".
 */
class PostProfileActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val postProfileViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PostProfileViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_profile)
        // The list shows this empty view while its adapter is absent or empty.
        post_profile_posts.emptyView = post_profile_empty
        // A missing extra is sent as an empty id.
        val userId = intent.getStringExtra("UserId") ?: ""
        postProfileViewModel.userProfileLiveData.observe(this, Observer { result ->
            showState(result)
            result.data?.user?.let { user ->
                tv_post_profile_name.text = user.name
                // Null fields are dropped before joining, so a user with only a type and an email
                // gets two lines.
                tv_post_profile_details.text = listOfNotNull(
                    user.userType, user.contactNumber, user.email, user.address?.fulladdress1
                ).joinToString("\n")
            }
        })
        // The progress bar is shared: whichever request reports last sets its visibility, so it
        // can be hidden while the other request is still loading.
        postProfileViewModel.userPostsLiveData.observe(this, Observer { result ->
            showState(result)
            // A new ArrayAdapter is set on each update; each row shows the description, then the
            // like and comment counts on a second line.
            result.data?.posts?.let { posts ->
                post_profile_posts.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    posts.map {
                        "${it.description.orEmpty()}\n${getString(R.string.post_likes_count, it.likesCount)}, " +
                            getString(R.string.post_comments_count, it.commentsCount)
                    })
            }
        })
        postProfileViewModel.loadUserProfile(userId)
        postProfileViewModel.loadUserPosts(userId)
    }

    private fun showState(result: Resource<*>) {
        // Visible only during LOADING; SUCCESS and ERROR both hide it.
        post_profile_progress.visibility = if (result.status == Status.LOADING) View.VISIBLE else View.GONE
        // Errors from either request are shown as a toast with the message, or with the generic
        // text when there is none.
        if (result.status == Status.ERROR) {
            AppToast.show(this, result.message ?: getString(R.string.something_went_wrong))
        }
    }
}
