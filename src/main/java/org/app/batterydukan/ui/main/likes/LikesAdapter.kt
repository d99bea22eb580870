/*
 * Keeps the followed state in its own set of user ids. The set starts with the likes whose user
 * has userFollowStatus 1 and changes only through markFollowed and markUnfollowed. Each bind reads
 * the set, so a row's button flips only after one of the mark methods is called. Both mark methods
 * redraw every row.
 */
package org.app.batterydukan.ui.main.likes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.common.prefs.PreferenceHelper
import org.app.batterydukan.ui.model.CreatePostResponse
import org.app.batterydukan.ui.model.NetworkUserResponse

/**
 * The users who liked a post. Each other user's row has a button: Follow (to [callbacks]'s
 * followUser) or, once followed, Unfollow (to onUserSelected). The signed-in user's row has none.
 */
class LikesAdapter(
    private val context: Context,
    private val likes: List<CreatePostResponse>,
    private val callbacks: UserSelectCallbacks,
    private val preferenceHelper: PreferenceHelper
) : RecyclerView.Adapter<LikesAdapter.LikeViewHolder>() {

    /**
     * Likes without a userId are left out. Several likes by one user share a single entry, so
     * marking that user changes all of their rows.
     */
    private val followed = likes.filter { it.user?.userFollowStatus == 1 }.mapNotNull { it.userId }.toMutableSet()

    class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user: TextView = view.findViewById(R.id.tv_like_user)
        val follow: Button = view.findViewById(R.id.btn_like_follow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post_like, parent, false))

    override fun getItemCount() = likes.size

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        val like = likes[position]
        // A like without a nested user gets one built from the like's own fields. A missing userId
        // is stored as an empty string.
        val user = like.user ?: NetworkUserResponse(
            userId = like.userId ?: "", userName = like.userName, profilePhotoUrl = like.profilePhotoUrl
        )
        holder.user.text = user.userName
        // Captured for this bind, so a click acts on the state at the time the row was drawn.
        // After a mark method runs, the redraw rebinds the row with the new state.
        val isFollowed = user.userId in followed
        // The button is hidden only when the row's user id equals the stored id of the signed-in
        // user. It is shown in every other case, including when no id is stored.
        holder.follow.visibility = if (user.userId == preferenceHelper.getUserId()) View.GONE else View.VISIBLE
        holder.follow.setText(if (isFollowed) R.string.unfollow else R.string.follow)
        holder.follow.setOnClickListener {
            if (isFollowed) callbacks.onUserSelected(user) else callbacks.followUser(user)
        }
    }

    /**
     * Adds the id and redraws all rows. Adding an id that is already present changes nothing, but
     * the rows are still redrawn.
     */
    fun markFollowed(userId: String) {
        followed.add(userId)
        notifyDataSetChanged()
    }

    /** The row of [userId] is back to a plain like, no longer followed. */
    fun markUnfollowed(userId: String) {
        followed.remove(userId)
        notifyDataSetChanged()
    }
}
