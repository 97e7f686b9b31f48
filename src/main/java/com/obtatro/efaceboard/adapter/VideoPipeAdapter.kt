package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.holder.VideoViewHolder
import com.obtatro.efaceboard.media.AppRtcClient
import com.obtatro.efaceboard.media.VideoRenderer
import com.obtatro.efaceboard.model.User
import com.obtatro.efaceboard.repository.ContactRepository
import org.base.android.library.data.adapter.OnItemClickListener

/**
 * The strip of a video call: the participants not shown full screen, each drawn in its own view;
 * it starts with the others already in the call.
 */
class VideoPipeAdapter(private val client: AppRtcClient) : RecyclerView.Adapter<VideoViewHolder>() {
    /**
     * A new list filtered from client.users when the adapter is made, so later changes to
     * client.users do not show here.
     */
    val list: MutableList<User> = client.users.values.filter { !it.local }.toMutableList()

    var bindListener: OnItemClickListener<RecyclerView.ViewHolder, User>? = null

    fun size() = list.size

    /**
     * The removal is announced so that the rows after it move up.
     */
    fun removeAt(position: Int): User = list.removeAt(position).also { notifyItemRemoved(position) }

    /** Puts the user in the place of the one at the position. */
    fun bindItem(position: Int, user: User) {
        // This sends no notification; call refreshItem for the position to redraw the row.
        list[position] = user
    }

    fun refreshItem(position: Int) = notifyItemChanged(position)

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_pipe, parent, false)
        // One renderer view is made per holder and kept when the holder is bound to another user.
        val video = VideoRenderer.createView(parent.context)
        view.findViewById<FrameLayout>(R.id.video).addView(video)
        return VideoViewHolder(view, video)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val user = list[position]
        // Falls back to the user id when no contact is found.
        holder.name.text = ContactRepository.findById(user.id)?.name ?: user.id
        // The starting list holds no local user, but one can come in through bindItem.
        if (user.local) client.setLocalRenderer(holder.video) else client.setRemoteRenderer(user.id, holder.video)
        // adapterPosition is read at click time, so it follows removals made after binding.
        holder.itemView.setOnClickListener { bindListener?.onItemClick(holder, user, holder.adapterPosition) }
    }
}
