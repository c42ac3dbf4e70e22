/*
 * Draws section header rows for the invite list. It maps a flat position to a section index with
 * the same row-count walk used for contacts, and titles each header from the section type the view
 * model reports. The section index is also the item id, so every position inside one section
 * shares an id. Without a view model, headers keep their content and every position maps to
 * section 0.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionTitleBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ERcvContactSectionType
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class InviteSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    var viewModel: IInviteParticipantViewModel? = null

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SectionTitleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SectionViewHolder(binding)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewModel?.let {
            (holder as SectionViewHolder).bindSectionType(it.sectionAtIndex(getSectionIndex(position)))
        }
    }

    override fun getItemId(position: Int): Long {
        return getSectionIndex(position).toLong()
    }

    /**
     * With row counts [2, 3], position 3 skips section 0 because 2 <= 3, leaving index 1, then
     * stops at section 1. A position past the total returns numberOfSections.
     */
    fun getSectionIndex(position: Int): Int {
        return viewModel?.let {
            var sectionId = 0
            var index = position
            while (sectionId < it.numberOfSections() && it.numberOfRowsInSection(sectionId) <= index) {
                index -= it.numberOfRowsInSection(sectionId)
                sectionId++
            }
            sectionId
        } ?: 0
    }

    class SectionViewHolder(private val binding: SectionTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindSectionType(type: ERcvContactSectionType?) {
            // DIRECTORY and GUEST get their own titles; any other type, including null, falls back
            // to the no-contacts title.
            val titleId = when (type) {
                ERcvContactSectionType.DIRECTORY -> R.string.company_contacts
                ERcvContactSectionType.GUEST -> R.string.guest_contacts
                else -> R.string.no_contacts
            }
            binding.sectionTitleView.setText(titleId)
        }
    }
}
