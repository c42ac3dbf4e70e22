/*
 * Shows a contact's dates in a RecyclerView. The section creates one adapter and hands it to the
 * host when constructed, and updateItems replaces the adapter's whole list. Each row shows the
 * date's label when the type is set, and the date text, which is swapped for a formatted version
 * when it can be normalized. Long-pressing a row copies the text stored in the row's tag.
 */
package com.selvedex.foundation.contacts.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.core.IContactDate
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter

class ContactDatesSection(
    private val listView: RecyclerAdapterHost
) {
    private val adapter = ContactDatesAdapter()

    init {
        // The adapter is handed to the host in init, so each section registers exactly one
        // adapter, once.
        listView.setContactDatesAdapter(adapter)
    }

    fun updateItems(items: ArrayList<IContactDate>) {
        adapter.replaceItems(items)
    }

    private class DateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.profile_birthday_item, parent, false)) {
        private val typeView: TextView = itemView.findViewById(R.id.birthdayTypeView)
        private val dateView: TextView = itemView.findViewById(R.id.birthdayDateView)
        fun bind(item: IContactDate) {
            if (item.type.isEmpty()) {
                typeView.visibility = View.GONE
            } else {
                typeView.text = ContactLabelHelper.getInstance().getDateLabel(item.type)
            }
            // The raw value is shown first and stays on screen when normalizeDate returns an empty
            // string.
            dateView.text = item.data
            var dateStr = DateUtils2.normalizeDate(item.data)
            if (dateStr.isNotEmpty()) {
                val millis = DateUtils2.toMillis(dateStr)
                // A millis value of 0 keeps the normalized string instead of a formatted time, so
                // a date that normalizes but does not convert is still shown and copied.
                if (millis != 0L) {
                    dateStr = DurationFormatter.formatTime(millis)
                }
                // The tag holds the text shown in the row; the copy menu set in onBindViewHolder
                // reads it back.
                itemView.tag = dateStr
                itemView.setCopyContextMenuLazy { dateStr }
                dateView.text = dateStr
            }
        }
    }

    private inner class ContactDatesAdapter : RecyclerView.Adapter<DateViewHolder>() {
        private val items = ArrayList<IContactDate>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return DateViewHolder(inflater, parent)
        }

        override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
            // This runs after bind, so it replaces the menu bind may have set. The lambda reads
            // the tag only when the menu opens, so it copies the row's tag as it is at that
            // moment.
            holder.itemView.setCopyContextMenuLazy { holder.itemView.tag.toString() }
        }

        override fun getItemCount() = items.size

        /**
         * The items are copied into the adapter's own list, so later changes to the caller's list
         * do not reach the adapter until the next call. notifyDataSetChanged then rebinds every
         * row.
         */
        fun replaceItems(items: ArrayList<IContactDate>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }
}
