/*
 * A spinner built on RCSpinner that shows a list of SpinnerItem entries with an optional font icon
 * and an optional count. Its data comes from the entries, values and fontIcons XML attributes, or
 * from setFilterData. setFilterData builds a FilterAdapter, wraps it in a FilterSpinnerAdapter and
 * installs that as the spinner's adapter. It also keeps the FilterAdapter so that updateItemCount
 * can change counts in place and then refresh the views. Choosing the position that is already
 * selected still reports a selection to the listener.
 */
package com.selvedex.uikit.view.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.RCSpinner
import app.resources6.Attrs
import app.resources6.Ids
import app.resources6.Layouts
import app.resources6.Strings
import app.resources6.Styleables

/**
 * FilterSpinner is a custom View to select [SpinnerItem] from list.
 */
class FilterSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.filterSpinnerStyle,
    defStyleRes: Int = 1
) : RCSpinner(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Stays null until setFilterData receives usable data. The object returned by getAdapter() is
     * the FilterSpinnerAdapter that wraps this one.
     */
    private var adapter: FilterAdapter? = null

    init {
        context.obtainStyledAttributes(attrs, Styleables.FilterSpinner).apply {
            // A missing attribute becomes an empty suffix.
            val accessibilitySuffix = getString(Styleables.FilterSpinner_accessibilitySuffix) ?: ""

            val fontIcons = getTextArray(Styleables.FilterSpinner_fontIcons)
            val entries = getTextArray(Styleables.FilterSpinner_entries)
            val values = getTextArray(Styleables.FilterSpinner_values)

            // The attribute arrays are read before recycle, and only then is the data applied.
            recycle()

            // If entries or values is missing, no adapter is set from XML.
            if (entries != null && values != null) {
                setFilterData(entries, values, fontIcons, accessibilitySuffix)
            }
        }
    }

    /**
     * @param key   Value of the item to update
     * @param count Count shown next to the item
     */
    fun updateItemCount(key: String, count: Int) {
        // The first item whose value equals key gets the count. If no item matches, no count
        // changes, but the views are still refreshed.
        adapter?.updateItemCount(key, count)

        (getAdapter() as? BaseAdapter)?.notifyDataSetChanged()
    }

    fun setFilterData(
        entries: Array<CharSequence>,
        values: Array<CharSequence>,
        fontIcons: Array<CharSequence>? = null,
        accessibilitySuffix: String = ""
    ) {
        val items = mutableListOf<SpinnerItem>()

        // If the sizes differ or entries is empty, no items are built. No adapter is installed,
        // and the one set earlier stays in place.
        if (entries.isNotEmpty() && entries.size == values.size) {
            for (index in entries.indices) {
                // Icons are used only when their array is exactly as long as values. For example,
                // with 3 entries, 3 values and 2 icons, all 3 items get no icon.
                val item = if (fontIcons != null && fontIcons.size == values.size) {
                    SpinnerItem(entries[index], values[index], fontIcons[index])
                } else {
                    SpinnerItem(entries[index], values[index])
                }

                items.add(item)
            }
        }

        if (items.isNotEmpty()) {
            val adapter = FilterAdapter(items, accessibilitySuffix)
            val spinnerAdapter = FilterSpinnerAdapter(
                context,
                Layouts.filterSpinnerItem,
                Ids.filterTextView,
                adapter
            )

            spinnerAdapter.setDropDownViewResource(Layouts.filterSpinnerDropdownItem)
            setAdapter(spinnerAdapter)

            // This is stored only after setAdapter, so updateItemCount always reaches the items
            // that are currently shown.
            this.adapter = adapter
        }
    }

    override fun setSelection(position: Int) {
        // When the position is already selected and a listener exists, the listener is told again
        // and the superclass is not called. Without a listener, the call falls through to super.
        if (getSelectedItemPosition() == position) {
            onItemSelectedListener?.let {
                it.onItemSelected(this, selectedView, position, getSelectedItemId())
                return
            }
        }
        super.setSelection(position)
    }

    /**
     * Inner class, so each instance holds a reference to its FilterSpinner. The items list is
     * shared with the holders, and counts are changed on its elements in place.
     */
    inner class FilterAdapter(
        private val items: List<SpinnerItem>,
        private val accessibilitySuffix: String
    ) : ViewHolderAdapter<SpinnerItem, SpinnerViewHolder> {
        fun getAccessibilitySuffix() = accessibilitySuffix

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): SpinnerItem {
            return items[position]
        }

        /**
         * A holder of some other type is skipped without binding.
         */
        override fun bindTextViewHolder(holder: SpinnerViewHolder, position: Int) {
            (holder as? TextViewHolder)?.bindItem(getItem(position))
        }

        override fun bindCountViewHolder(holder: SpinnerViewHolder, position: Int) {
            (holder as? CountViewHolder)?.bindItem(getItem(position))
        }

        override fun createTextViewHolder(itemView: View): SpinnerViewHolder {
            return TextViewHolder(itemView)
        }

        override fun createCountViewHolder(itemView: View): SpinnerViewHolder {
            return CountViewHolder(itemView)
        }


        fun updateItemCount(key: String, count: Int) {
            // With duplicate values, only the first match is updated.
            items.find { it.value == key }?.count = count
        }

        inner class TextViewHolder(itemView: View) : SpinnerViewHolder() {
            private val textView: TextView = itemView.findViewById(Ids.filterTextView)

            init {
                textView.accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View?,
                        info: AccessibilityNodeInfo?
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)

                        // Appends the suffix to the text read by accessibility services. For
                        // example, text "Open" with suffix "filter" gives "Open filter".
                        info?.contentDescription = "${info?.text} $accessibilitySuffix"
                    }
                }
            }

            fun bindItem(data: SpinnerItem) {
                textView.text = data.title
            }
        }

        inner class CountViewHolder(itemView: View) : SpinnerViewHolder() {
            private val rootView: View = itemView
            private val titleView: TextView = itemView.findViewById(Ids.filterTextView)
            private val iconView: TextView = itemView.findViewById(Ids.filterIconView)

            /**
             * Caps the shown count. For example, 150 becomes "99+", 5 becomes "5", and 0 or a
             * negative value becomes an empty string.
             */
            private fun formatCount(count: Long) = if (count > 99L) {
                "99+"
            } else if (count > 0L) {
                count.toString()
            } else {
                ""
            }

            fun bindItem(data: SpinnerItem) {
                // Only a positive count uses the filterTitleWithCount format. Otherwise the plain
                // title is shown.
                if (data.count > 0) {
                    titleView.text = rootView.context.getString(
                        Strings.filterTitleWithCount,
                        data.title,
                        formatCount(data.count.toLong())
                    )
                } else {
                    titleView.text = data.title
                }

                // A null or empty icon hides the icon view completely, so it takes no space.
                if (data.fontIcon.isNullOrEmpty()) {
                    iconView.visibility = View.GONE
                } else {
                    iconView.text = data.fontIcon
                    iconView.visibility = View.VISIBLE
                }
            }
        }
    }
}
