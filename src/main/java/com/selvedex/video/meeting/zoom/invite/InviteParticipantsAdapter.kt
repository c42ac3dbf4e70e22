/*
 * Shows the section header rows of a sectioned participant list. A flat position is turned into a
 * section index by walking the view model's row counts per section. That index serves as the item
 * id, and the header title comes from the section's contact type. Until setViewModel supplies a
 * view model, every position maps to section 0 and binding does nothing.
 */
package com.selvedex.video.meeting.zoom.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionTitleBinding
import com.attofficeathand.android.R
import com.selvedex.core.common.EContactSectionType
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class InviteParticipantsAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    private var viewModel: IInviteParticipantWithZoomViewModel? = null

    // Subtracts each section's row count until the position falls inside a section.
    private fun sectionForPosition(position: Int): Int {
        var rows = position
        var section = 0
        viewModel?.run {
            // Example with sections of 3 and 5 rows and position 4: 3 <= 4, so rows becomes 1 and
            // section 1; then 5 <= 1 fails, giving 1. A position past the total stops at
            // numberOfSections().
            while (section < numberOfSections() && numberOfRowsInSection(section) <= rows) {
                rows -= numberOfRowsInSection(section)
                section++
            }
        }
        return section
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionHeaderHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        // All positions in one section share the same id.
        return sectionForPosition(position).toLong()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The value from sectionAtIndex is used as an ordinal into EContactSectionType.values().
        viewModel?.run {
            (holder as SectionHeaderHolder).bindSectionType(
                EContactSectionType.values()[sectionAtIndex(
                    sectionForPosition(position)
                )]
            )
        }
    }

    class SectionHeaderHolder(private val viewBinding: SectionTitleBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bindSectionType(contactType: EContactSectionType) {
            viewBinding.sectionTitleView.setText(
                when (contactType) {
                    EContactSectionType.DIRECTORY -> R.string.company_contacts
                    EContactSectionType.GUEST -> R.string.guest_contacts
                    else -> R.string.no_contacts
                }
            )
        }
    }

    fun setViewModel(viewModel: IInviteParticipantWithZoomViewModel?) {
        this.viewModel = viewModel
    }
}
