/*
 * Shows network users as cards in a RecyclerView and turns taps on a card into calls on a
 * NetworkCallback. The adapter reads the user for a position only when binding, so users and
 * getItemCount always agree. users is a public var, and changing or reassigning it does not redraw
 * the list by itself, so a notify call must follow. Taps made while no callback is set do nothing.
 */
package org.app.batterydukan.common.screens.network.suggestions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.app.batterydukan.R
import org.app.batterydukan.ui.model.NetworkUserResponse

/**
 * Follow suggestions as cards: photo, name, location and follower count. The follow button calls
 * callback.onUserSelected; a tap elsewhere on the card calls callback.onUserUpdated.
 */
class NetworkAdapter(
    private val context: Context,
    var users: MutableList<NetworkUserResponse>
) : RecyclerView.Adapter<NetworkAdapter.SuggestionHolder>() {

    /**
     * Read when a tap happens, not when a card is bound, so setting it after binding still works.
     * A null value makes both taps do nothing.
     */
    var callback: NetworkCallback? = null

    class SuggestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.suggestion_photo_iv)
        val name: TextView = view.findViewById(R.id.suggestion_name_tv)
        val location: TextView = view.findViewById(R.id.suggestion_location_tv)
        val followers: TextView = view.findViewById(R.id.suggestion_followers_tv)
        val follow: Button = view.findViewById(R.id.suggestion_follow_btn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder =
        SuggestionHolder(LayoutInflater.from(context).inflate(R.layout.row_network_suggestion, parent, false))

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: SuggestionHolder, position: Int) {
        val user = users[position]
        holder.name.text = user.userName
        holder.location.text = user.location
        holder.followers.text = context.getString(R.string.network_followers_count, user.followersCount)
        // A null or empty URL shows the placeholder drawable, and any other URL is loaded by Glide
        // into the card's photo.
        if (!user.profilePhotoUrl.isNullOrEmpty()) {
            Glide.with(context).load(user.profilePhotoUrl).into(holder.photo)
        } else {
            holder.photo.setImageResource(R.drawable.network_avatar_placeholder)
        }
        // Both listeners capture the user at this position and are set again on every bind, so a
        // recycled holder reports the user it shows now.
        holder.follow.setOnClickListener { callback?.onUserSelected(user) }
        holder.itemView.setOnClickListener { callback?.onUserUpdated(user) }
    }
}
