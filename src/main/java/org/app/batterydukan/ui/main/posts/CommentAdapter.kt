/*
 * Binds a mutable list of CommentRequest items, one row each showing the author name and the text.
 * The adapter keeps the list it was given, so addComment also changes the caller's list. It
 * notifies only the inserted position, so existing rows are not rebound.
 */
package org.app.batterydukan.ui.main.posts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.CommentRequest

/** A post's comments, each with its author; a posted comment is added at the end. */
class CommentAdapter(
    private val context: Context,
    private val comments: MutableList<CommentRequest>
) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    /**
     * Both text views are looked up once per row view, so binding only sets text.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user: TextView = view.findViewById(R.id.tv_comment_user)
        val text: TextView = view.findViewById(R.id.tv_comment_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false))

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.user.text = comments[position].userName
        holder.text.text = comments[position].comment
    }

    fun addComment(comment: CommentRequest) {
        comments.add(comment)
        // The position is the new last index: with three comments already present, the added one
        // is at 3.
        notifyItemInserted(comments.size - 1)
    }
}
