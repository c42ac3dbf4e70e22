/*
 * Supplies rows for a pinned-header list of time zones, each showing a localized name, a code with
 * the current GMT offset and a check mark for the selected identifier. setTimeZones stores the
 * list and rebuilds TimeZoneSectionIndexer, which groups items by the first character of their
 * identifier. getView reuses or inflates a row, caches its views in TimeZoneItemViewHolder through
 * the view tag, then binds the section header and the item. The floating header comes from
 * createPinnedHeaderView and is filled by configurePinnedHeaderView.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.video.IRcTimeZoneItem
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.widgets.listview.PinnedHeaderListAdapter
import java.util.Date
import java.util.TimeZone

class TimeZoneListAdapter(context: Context) : PinnedHeaderListAdapter(context) {
    private val countryNames: TimeZoneLocalization = TimeZoneLocalization.instance
    private var timeZones: List<IRcTimeZoneItem> = emptyList()
    private var selectedIdentifier: String? = null

    override fun getCount(): Int {
        return timeZones.size
    }

    /**
     * Position must be in 0 until getCount(); the list lookup throws otherwise.
     */
    override fun getItem(position: Int): IRcTimeZoneItem? {
        return timeZones[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: run {
            LayoutInflater.from(parent.context)
                .inflate(TimeZoneItemViewHolder.itemLayoutId, parent, false).also {
                    it.tag = TimeZoneItemViewHolder(it)
                }
        }

        // Safe cast only because every inflated row gets its holder as tag just above; a recycled
        // view without that tag would fail here.
        val holder = view.tag as TimeZoneItemViewHolder
        bindSectionHeader(holder.sectionHeaderView, position)
        bindItemView(holder, position)
        return view
    }

    private fun bindItemView(holder: TimeZoneItemViewHolder, position: Int) {
        getItem(position)?.let {
            val context = holder.timeZoneValueView.context
            val (timeZoneName, timeZoneCode) = countryNames.getLocalizedPair(
                context.resources,
                it.identifier
            )
            holder.timeZoneNameView.text = timeZoneName

            val timeZone = TimeZone.getTimeZone(it.identifier)
            // One hour added while daylight saving time is in effect
            val dstOffset = if (timeZone.useDaylightTime() && timeZone.inDaylightTime(Date())) {
                3600000
            } else {
                0
            }
            val timeZoneValue = DateUtils2.formatGmtOffset(
                true,
                true,
                timeZone.rawOffset + dstOffset
            )
            holder.timeZoneValueView.text = context.getString(
                R.string.country_name_and_code, timeZoneCode, timeZoneValue
            )
            // GONE rather than INVISIBLE, so unselected rows take no space for the mark.
            holder.checkedView.visibility =
                if (it.identifier == selectedIdentifier) View.VISIBLE else View.GONE
        }
    }

    private fun bindSectionHeader(view: TextView, position: Int) {
        val section = getRowEntity(position)
        // An empty header hides the row header with INVISIBLE, so the row keeps the header's
        // space, unlike the pinned header below, which uses GONE.
        if (!TextUtils.isEmpty(section.header)) {
            view.text = section.header
            view.visibility = View.VISIBLE
        } else {
            view.text = ""
            view.visibility = View.INVISIBLE
        }
    }

    override fun createPinnedHeaderView(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.common_pinned_header_view, parent, false)
    }

    override fun configurePinnedHeaderView(pinnedHeaderView: View, title: String) {
        if (!TextUtils.isEmpty(title)) {
            (pinnedHeaderView as TextView).text = title
            pinnedHeaderView.visibility = View.VISIBLE
        } else {
            (pinnedHeaderView as TextView).text = ""
            pinnedHeaderView.visibility = View.GONE
        }
    }

    fun setTimeZones(timeZones: List<IRcTimeZoneItem>) {
        this.timeZones = timeZones
        // The indexer reads timeZones in its init block, so the list must be assigned before it is
        // created.
        sectionIndexer = TimeZoneSectionIndexer()
        // Force list view redraw
        notifyDataSetChanged()
    }

    /**
     * Does not call notifyDataSetChanged; the check mark changes only when rows are bound again.
     */
    fun setSelectedIdentifier(value: String) {
        selectedIdentifier = value
    }

    /**
     * Positions line up with rows only if timeZones is grouped by first character; the map keeps
     * keys in first-seen order.
     */
    inner class TimeZoneSectionIndexer : SectionIndexer {
        // Section key (first character of the identifier) to number of items in that section
        private val sectionMap = LinkedHashMap<String, Int>()

        /**
         * Subtracts each section's count until the result goes negative, e.g. counts [3, 2] and
         * position 4 give 1, then -1, so section 1; positions past the total return -1.
         */
        override fun getSectionForPosition(position: Int): Int {
            var remaining = position
            sectionMap.values.forEachIndexed { section, count ->
                remaining -= count
                if (remaining < 0) {
                    return section
                }
            }
            return -1
        }

        /**
         * Sums counts of earlier sections, e.g. counts [3, 2] and section 1 give 3; a section past
         * the last returns -1.
         */
        override fun getPositionForSection(section: Int): Int {
            var position = 0
            sectionMap.values.forEachIndexed { index, count ->
                if (index < section) {
                    position += count
                } else {
                    return position
                }
            }
            return -1
        }

        override fun getSections(): Array<Any> {
            val sections: MutableSet<out Any> = sectionMap.keys
            return sections.toTypedArray()
        }

        init {
            for (timeZoneItem in timeZones) {
                // Needs a non-empty identifier; an empty one makes the indexing throw.
                val country = timeZoneItem.identifier[0].toString()
                sectionMap[country] = (sectionMap[country] ?: 0) + 1
            }
        }
    }

    class TimeZoneItemViewHolder(view: View) {
        companion object {
            const val itemLayoutId: Int = R.layout.meetings_time_zone_item
        }

        val sectionHeaderView: TextView = view.findViewById(R.id.section_header_view)
        val timeZoneNameView: TextView = view.findViewById(R.id.time_zone_name_text)
        val timeZoneValueView: TextView = view.findViewById(R.id.time_zone_value_text)
        val checkedView: TextView = view.findViewById(R.id.checked_view)
    }
}
