/*
 * Supplies the single section header row that titles the suggested teams list.
 */
package com.selvedex.message.associate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

/**
 * The one "Suggested" heading over the suggested teams.
 */
class SuggestedTeamSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_section_item, parent, false)
        // The header keeps no fields, so an anonymous holder just wraps the inflated view.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.section_title_view).setText(R.string.suggested_teams)
    }

    /**
     * Every position returns the same fixed id, because this delegate stands for one header row.
     */
    override fun getItemId(position: Int): Long = 1L
}
