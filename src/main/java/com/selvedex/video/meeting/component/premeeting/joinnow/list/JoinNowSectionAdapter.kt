/*
 * Supplies the date and recurring header rows for the join-now list from an IJoinNowViewModel
 * given through setViewModel. For each row position it looks up a section index and then a section
 * type. getItemId turns these into 0 for the recurring section or the section's timestamp for a
 * day section. bindViewHolder passes that same ID to DateViewHolder.bind as the timestamp. If
 * there is no view model or no valid section, the ID is -1 and the header is hidden.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.EJoinNowSectionType
import com.selvedex.core.joinnow.IJoinNowViewModel
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.SimpleItemDelegate
import app.joinnow.getSectionForRowIndex

class JoinNowSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {
    companion object {
        private const val TAG = "JoinNowSectionAdapter"
        private const val INVALID_INDEX = -1
        private const val ZERO_INDEX = 0L
    }

    /**
     * Null until setViewModel is called; while it is null, every lookup yields -1 or the
     * day-section default.
     */
    private var joinNowViewModel: IJoinNowViewModel? = null

    fun setViewModel(viewModel: IJoinNowViewModel?) {
        joinNowViewModel = viewModel
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is DateViewHolder -> viewHolder.bind(getItemId(position), getSectionType(position))
        }
    }

    /**
     * The ID doubles as the header timestamp. With no view model, sectionIndex is -1, so the
     * method logs an error and returns -1. A section type other than recurring or day also gives
     * -1.
     */
    override fun getItemId(position: Int): Long {
        val sectionIndex = joinNowViewModel?.getSectionForRowIndex(position) ?: -1
        if (sectionIndex < 0) {
            Logger2.error(TAG, "getSectionId " + "Invalid position: $position")
            return -1
        }

        return when (joinNowViewModel?.typeForSection(sectionIndex)) {
            EJoinNowSectionType.EVENT_RECURRING_SECTION -> ZERO_INDEX
            EJoinNowSectionType.EVENT_DAY_SECTION ->
                joinNowViewModel?.timestampForSection(sectionIndex) ?: -1
            else -> -1
        }
    }

    override fun createViewHolder(parent: ViewGroup): DateViewHolder {
        return DateViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.join_now_list_date_item, parent, false))
    }

    /**
     * Falls back to EVENT_DAY_SECTION when the section cannot be resolved, so bind relies on the
     * negative timestamp to hide the header.
     */
    private fun getSectionType(position: Int): EJoinNowSectionType {
        val sectionIndex = joinNowViewModel?.getSectionForRowIndex(position) ?: -1
        return if (sectionIndex < 0) {
            EJoinNowSectionType.EVENT_DAY_SECTION
        } else joinNowViewModel?.typeForSection(sectionIndex)
                ?: EJoinNowSectionType.EVENT_DAY_SECTION
    }

    class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val dateTextView: TextView = itemView.findViewById(R.id.date_view_text)

        fun bind(timestamp: Long, sectionType: EJoinNowSectionType) {
            // Recurring headers ignore the timestamp, which getItemId sets to 0 for them, and
            // always show bold localized text.
            if (sectionType == EJoinNowSectionType.EVENT_RECURRING_SECTION) {
                dateTextView.visibility = View.VISIBLE
                dateTextView.text = dateTextView.context.getString(R.string.recurring)
                dateTextView.contentDescription = itemView.context.getString(R.string.accessibility_recurring_meeting_heading)
                dateTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                return
            }
            // Visibility is set in every branch because a recycled holder may still carry state
            // from another section.
            if (timestamp < 0) {
                dateTextView.visibility = View.GONE
            } else {
                val startY = DateUtils2.convertTimestamp(timestamp)
                val text = DurationFormatter.formatDate(itemView.context, startY)
                dateTextView.text = text
                dateTextView.contentDescription = text
                // Bold when the lowest bit of the day flags from DateUtils2 is set, normal
                // otherwise.
                dateTextView.typeface = if ((DateUtils2.getDayFlags(startY) and 1) == 1) {
                    Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                dateTextView.visibility = View.VISIBLE
            }
        }
    }
}
