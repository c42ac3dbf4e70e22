/*
 * Supplies sticky section headers for the share list by mapping each adapter position to a header
 * id. Position 0 gets TYPE_NONE, positions 1 through participantLimit get TYPE_PARTICIPANTS, and
 * later positions get TYPE_COMPANY. Each header shows a localized title and an action label chosen
 * from the externally set allSelected flag. The action is visible only in the participants header,
 * and getActionViewIds exposes its view id for tap handling.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate
import java.util.Locale

class ShareSectionAdapter(private val participantLimit: Int) :
    SimpleItemDelegate<RecyclerView.ViewHolder> {

    private var allSelected = true

    /**
     * With participantLimit 3, positions 1 to 3 are participants and 4 onwards are company.
     */
    private fun getSectionType(position: Int): Int {
        return when {
            position == 0 -> {
                TYPE_NONE
            }
            position <= participantLimit -> {
                TYPE_PARTICIPANTS
            }
            else -> {
                TYPE_COMPANY
            }
        }
    }

    inner class SectionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.titleTextView)
        private val actionView: TextView = view.findViewById(R.id.actionTextView)
        private val sectionTitles = mapOf(
            TYPE_PARTICIPANTS to R.string.participants,
            TYPE_COMPANY to R.string.company_contacts
        )

        fun bind(sectionType: Int) {
            sectionTitles[sectionType]?.let {
                titleView.text = titleView.context.localize(it)
            }
            actionView.text = actionView.context.localize(
                if (isAllSelected()) R.string.select_all else R.string.deselect_all
            )
            // INVISIBLE keeps the action's layout space, so both headers keep the same layout.
            actionView.visibility = if (sectionType == TYPE_PARTICIPANTS) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SectionHeaderViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.share_recording_section_item,
                    parent,
                    false
                )
        )
    }

    /**
     * The section type doubles as the header id, so all rows in one section share a single header.
     */
    override fun getItemId(position: Int): Long {
        return getSectionType(position).toLong()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SectionHeaderViewHolder).bind(getSectionType(position))
    }

    /**
     * The string is lowercased and then its first character is title-cased, so "COMPANY CONTACTS"
     * becomes "Company contacts".
     */
    private fun Context.localize(@StringRes id: Int): String {
        return getString(id)
            .lowercase(Locale.getDefault())
            .replaceFirstChar { char ->
                if (char.isLowerCase()) {
                    char.titlecase(Locale.getDefault())
                } else {
                    char.toString()
                }
            }
    }

    fun getActionViewIds() = listOf(R.id.actionTextView)

    fun isAllSelected() = allSelected

    /**
     * This doesn't rebind anything; the new label appears only when a header is bound again.
     */
    fun setAllSelected(selected: Boolean) {
        allSelected = selected
    }

    companion object ShareAdapterCompanion {
        const val TYPE_NONE = -1
        const val TYPE_PARTICIPANTS = 1
        const val TYPE_COMPANY = 2
    }
}
