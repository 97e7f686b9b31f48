/*
 * Lists teams by name and marks the row whose id equals currentTeamId. A tapped team goes, with
 * its holder and position, to the listener set through setOnItemClickListener. The teams live in a
 * private ItemAdapter tied to this adapter.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.model.Department
import org.base.android.library.data.adapter.ItemAdapter
import org.base.android.library.data.adapter.OnItemClickListener

/**
 * The teams to choose from, with the current team marked.
 */
class TeamAdapter : RecyclerView.Adapter<TeamAdapter.ViewHolder>() {
    private val items = ItemAdapter<Department>(this)

    @JvmField
    var currentTeamId: Long? = null

    fun setOnItemClickListener(listener: OnItemClickListener<*, *>) {
        items.onItemClickListener = listener
    }

    fun clear() = items.clear()

    /**
     * Appends to the teams already held; call clear first to replace them.
     */
    fun addAll(teams: List<Department>) {
        items.list.addAll(teams)
        items.notifyChanged()
    }

    override fun getItemCount() = items.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val team = items.list[position]
        holder.name.text = team.name
        // Setting currentTeamId alone leaves rows already bound with their old mark until they are
        // bound again.
        holder.itemView.isSelected = team.id == currentTeamId
        holder.itemView.setOnClickListener { items.onItemClickListener?.onItemClick(holder, team, position) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.team_name)
    }
}
