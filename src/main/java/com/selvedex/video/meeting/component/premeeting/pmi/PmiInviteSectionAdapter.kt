/*
 * Supplies section header rows for the invite list. For a position, the header finds its section
 * index with the same row-count walk the item lookup uses, reports that index as the item id, and
 * binds the section's title. With no view model set, every position maps to section 0 and nothing
 * is bound.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionTitleBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ERcvInviteSectionType
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class PmiInviteSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {
    private var viewModel: IInviteParticipantPmiMeetingViewModel? = null

    /**
     * With no model the loop is skipped and 0 is returned. A position beyond all rows returns the
     * section count.
     */
    private fun findSectionIndex(position: Int): Int {
        var sectionIndex = 0
        var rowSum = position
        viewModel?.let { viewModel ->
            while (sectionIndex < viewModel.numberOfSections()) {
                val rowsInSection = viewModel.numberOfRowsInSection(sectionIndex)
                if (rowsInSection > rowSum) {
                    break
                }

                rowSum -= rowsInSection
                sectionIndex++
            }
        }
        return sectionIndex
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = SectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionHeaderViewHolder(binding)
    }

    /**
     * Rows that share a section share an id. With sections of 2 and 3 rows, positions 0–1 give 0
     * and positions 2–4 give 1.
     */
    override fun getItemId(position: Int): Long {
        return findSectionIndex(position).toLong()
    }

    /**
     * Binds only when a model is set and the holder is a SectionHeaderViewHolder; anything else is
     * left as is.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        viewModel?.let { v ->
            if (holder is SectionHeaderViewHolder) {
                holder.showSectionTitle(v.sectionAtIndex(findSectionIndex(position)))
            }
        }
    }

    /**
     * Only stores the model; headers take it up on their next bind.
     */
    fun setViewModel(viewModel: IInviteParticipantPmiMeetingViewModel?) {
        this.viewModel = viewModel
    }

    class SectionHeaderViewHolder(private val binding: SectionTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun showSectionTitle(sectionType: ERcvInviteSectionType?) {
            // A null or unrecognized section type shows the no-contacts text.
            val titleRes = when (sectionType) {
                ERcvInviteSectionType.TEAM -> R.string.teams
                ERcvInviteSectionType.DIRECTORY -> R.string.company_contacts
                ERcvInviteSectionType.GUEST -> R.string.guest_contacts
                else -> R.string.no_contacts
            }
            binding.sectionTitleView.setText(titleRes)
        }
    }
}
