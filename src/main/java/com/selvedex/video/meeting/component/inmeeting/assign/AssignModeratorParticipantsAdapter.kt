/*
 * Renders section header rows for the moderator-assignment participant list, with one coworker
 * header and one guest header taken from the sections reported by the IAssignModeratorViewModel
 * held in viewModel. Both getItemId and bindViewHolder map an adapter position to a SectionInfo
 * through getSectionAt, which walks the model's row count for each section. The holder then shows
 * a pluralized title based on that section's row count. viewModel must be set before rows are
 * bound; otherwise every id is INVALID_SECTION_ID and binding does nothing.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.AssignModeratorParticipantSectionItemBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EAssignModeratorSectionType
import com.selvedex.core.rcv.IAssignModeratorViewModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

/**
 * 主持人分配参与者列表适配器
 */
class AssignModeratorParticipantsAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    companion object {
        private const val TAG = "AssignModeratorParticipantsSectionAdapter"

        /**
         * Returned by getItemId when no section resolves, for example when viewModel is null or
         * the model has no sections.
         */
        private const val INVALID_SECTION_ID = -1L
        /**
         * Each section kind has a fixed id, so every coworker row shares id 100 and every guest
         * row shares 101. bindSection also switches on these ids to pick the title.
         */
        private const val COWORKER_SECTION_ID = 100L
        private const val GUEST_SECTION_ID = 101L
    }

    /**
     * The section resolved for a position: its fixed id and the number of rows the model reports
     * for it. Equality covers both fields, so a changed row count makes two infos unequal.
     */
    class SectionInfo(
        val sectionId: Long,
        val count: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionInfo) return false
            if (sectionId != other.sectionId) return false
            if (count != other.count) return false
            return true
        }

        override fun hashCode(): Int {
            var result = sectionId.hashCode()
            result = 31 * result + count.hashCode()
            return result
        }

        override fun toString(): String {
            return "AssignModeratorListSection(sectionId=$sectionId, sectionCount=$count)"
        }
    }

    /**
     * Source of the section and row counts. While it is null, getItemId returns INVALID_SECTION_ID
     * and bindViewHolder binds nothing.
     */
    var viewModel: IAssignModeratorViewModel? = null

    /**
     * Returns null when model is null, when the model has zero sections, or when the matching
     * section's type is neither COWORKER nor GUEST.
     */
    private fun getSectionAt(model: IAssignModeratorViewModel?, position: Int): SectionInfo? {
        if (model == null) {
            return null
        }
        var section: SectionInfo? = null
        val sectionCount = model.numberOfSection()
        if (sectionCount > 0) {
            var sectionIndex = -1
            var sectionBegin = -1
            // Advance through the sections until the accumulated row count reaches the position
            while (sectionIndex < sectionCount && sectionBegin < position) {
                // sectionBegin ends as the last position of the current section. With rows [3, 2],
                // position 2 stops at section 0 (begin 2), while position 3 moves on to section 1
                // (begin 4).
                sectionBegin += model.numberOfRowsInSection(++sectionIndex)
            }
            when (model.sectionType(sectionIndex)) {
                EAssignModeratorSectionType.COWORKER -> {
                    section = SectionInfo(COWORKER_SECTION_ID, model.numberOfRowsInSection(sectionIndex))
                }
                EAssignModeratorSectionType.GUEST -> {
                    section = SectionInfo(GUEST_SECTION_ID, model.numberOfRowsInSection(sectionIndex))
                }
                else -> {
                }
            }
        } else {
            // With no sections the position cannot be placed, so it is only logged and null is
            // returned.
            val errorInfo = "Unknown participant type, position = $position, total count = ${model.count()}"
            Logger2.i(TAG, errorInfo)
        }
        return section
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = AssignModeratorParticipantSectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ParticipantViewHolder(binding)
    }

    /**
     * All positions in one section share one id, falling back to INVALID_SECTION_ID when
     * getSectionAt returns null.
     */
    override fun getItemId(position: Int): Long = getSectionAt(viewModel, position)?.sectionId
        ?: INVALID_SECTION_ID

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders not created by createViewHolder are skipped without binding.
        val viewHolder = holder as? ParticipantViewHolder ?: return
        // The model's section count is passed as the second argument, and bindSection hands it to
        // shouldShowGuestHint.
        getSectionAt(viewModel, position)?.let { section ->
            viewHolder.bindSection(section, viewModel?.numberOfSection() ?: 0)
        }
    }

    private class ParticipantViewHolder(private val binding: AssignModeratorParticipantSectionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindSection(section: SectionInfo, position: Int) {
            // Reset first because holders are recycled; only the guest branch can turn the divider
            // back on.
            binding.divider.root.isVisible = false
            binding.sectionText.text = when (section.sectionId) {
                COWORKER_SECTION_ID -> {
                    // The section's row count selects the plural form of the title.
                    binding.root.context.resources.getQuantityString(
                        R.plurals.co_workers,
                        section.count
                    )
                }
                GUEST_SECTION_ID -> {
                    // Here position carries the section count from bindViewHolder, so the divider
                    // appears above the guest title only when at least two sections exist.
                    if (shouldShowGuestHint(position)) {
                        binding.divider.root.isVisible = true
                    }
                    binding.root.context.resources.getQuantityString(
                        R.plurals.guests_plurals,
                        section.count
                    )
                }
                else -> {
                    ""
                }
            }
        }

        private fun shouldShowGuestHint(position: Int): Boolean {
            if (position > 1) {
                return true
            }
            return false
        }
    }
}
