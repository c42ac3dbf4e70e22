/*
 * Splits the clicks of a switch row. A tap on the widget frame toggles the switch, while a tap
 * elsewhere on the row runs a separate item listener, or the lock listener when the row is locked
 * and unchecked. Both handlers are attached in onBindViewHolder, and onClick is emptied so the
 * base preference click path does not toggle as well.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceViewHolder

open class EventSplitSwitchPreference(
    context: Context, attrs: AttributeSet? = null
) : DisableAppearanceSwitchPreference(context, attrs) {
    private var itemClickListener: ((EventSplitSwitchPreference) -> Unit)? = null
    private var eventLabel: String? = null

    private fun onWidgetFrameClick(v: View) {
        toggleChecked()
    }

    private fun onRowClick(v: View) {
        if (isLocked() && !isChecked) {
            getClickListener()?.execute()
        } else itemClickListener?.invoke(this)
    }

    override fun onClick() {}

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(android.R.id.widget_frame)?.setOnClickListener(::onWidgetFrameClick)
        holder.itemView.setOnClickListener(::onRowClick)
        // The summary's accessibility text is the event label when one is set, and otherwise the
        // summary.
        holder.findViewById(android.R.id.summary)?.let {
            val label = eventLabel
            it.contentDescription = if (label.isNullOrEmpty()) {
                summary
            } else {
                label
            }
        }
    }

    fun getEventLabel(): String? = eventLabel

    /**
     * A locked row runs the lock listener unless its icon is suppressed. Otherwise the new value
     * is applied only when the change listener returns true, so with no listener set nothing
     * changes.
     */
    fun toggleChecked() {
        if (isLocked()) {
            if (!isIconSuppressed()) {
                getClickListener()?.execute()
            }
        } else {
            val newValue = !isChecked
            if (onPreferenceChangeListener?.onPreferenceChange(this, newValue) == true) {
                isChecked = newValue
            }
        }
    }

    fun setItemClickListener(listener: (EventSplitSwitchPreference) -> Unit) {
        itemClickListener = listener
    }

    fun setEventLabel(eventLabel: String?) {
        this.eventLabel = eventLabel
    }
}
