/*
 * Binds a mutable list of CreatePostResponse posts to feed rows and forwards each row's taps to an
 * optional FeedCallbacks listener. Binding fills author, description, like and comment counts and
 * media, and sets new click listeners every time, since rows are reused for other positions. A
 * media tap is decided by mediaType: a video starts PlayerActivity directly from the adapter's
 * context, and anything else goes to the listener's image viewer.
 */
package org.app.batterydukan.ui.main.posts

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import org.app.batterydukan.R
import org.app.batterydukan.ui.main.Feed.PlayerActivity
import org.app.batterydukan.ui.model.CreatePostResponse

/**
 * The feed's posts: author, text, picture or video, like and comment counts and share. Each tap
 * goes to [listener]; a video's picture opens the player.
 */
class FeedAdapter(
    private val context: Context,
    private val posts: MutableList<CreatePostResponse>
) : RecyclerView.Adapter<FeedAdapter.PostViewHolder>() {

    /**
     * Optional; while it is null, every tap except the video one does nothing.
     */
    var listener: FeedCallbacks? = null

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user: TextView = view.findViewById(R.id.tv_post_user)
        val description: TextView = view.findViewById(R.id.tv_post_description)
        val media: SimpleDraweeView = view.findViewById(R.id.iv_post_media)
        val likes: TextView = view.findViewById(R.id.tv_post_likes)
        val comments: TextView = view.findViewById(R.id.tv_post_comments)
        val share: View = view.findViewById(R.id.tv_post_share)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PostViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_post, parent, false))

    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = posts[position]
        holder.user.text = post.userName
        holder.description.text = post.description
        holder.likes.text = context.getString(R.string.post_likes_count, post.likesCount)
        holder.comments.text = context.getString(R.string.post_comments_count, post.commentsCount)
        // Set on every bind, so a recycled row does not keep another post's visibility.
        holder.media.visibility = if (post.mediaUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With a null URL nothing is loaded, and the line above has already hidden the view.
        post.mediaUrl?.let { holder.media.setImageURI(it) }

        // A tap on an author without a userId is dropped.
        holder.user.setOnClickListener { post.userId?.let { listener?.openProfile(it) } }
        // toLong parses the string id, so a non-numeric id throws here, while sharing passes the
        // id as a string.
        holder.likes.setOnClickListener { listener?.loadPostLikes(post.id.toLong()) }
        holder.comments.setOnClickListener { listener?.loadComments(post.id.toLong()) }
        holder.share.setOnClickListener { listener?.sharePost(post.id) }
        holder.media.setOnClickListener {
            // Only the exact string "video" opens the player; any other type, or a null one, is
            // treated as an image.
            if (post.mediaType == "video") {
                // The URL goes into the extra "videoUrl"; the listener is not told about this tap.
                context.startActivity(Intent(context, PlayerActivity::class.java).putExtra("videoUrl", post.mediaUrl))
            } else {
                // The tapped view is passed along with the URL and the description.
                listener?.showImageViewer(post.mediaUrl, post.description, holder.media)
            }
        }
    }
}
