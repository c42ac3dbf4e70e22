/*
 * Binds a search-list section header whose label reads not connected until showConnectionState
 * switches it to the configured connected-section title.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import config.AppConfigProvider
import com.attofficeathand.android.R

class SectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    private val sectionText: TextView = root.findViewById(R.id.section_text)

    init {
        sectionText.setText(R.string.not_connected)
    }

    fun showConnectionState(inGlip: Boolean) {
        sectionText.setText(if (inGlip) AppConfigProvider.getInstance().getConnectedSectionTitle() else R.string.not_connected)
    }
}
