/*
 * Preference that adds a copy context menu built from its summary to its row on each bind, and
 * turns on long clicks for that row.
 */
package com.selvedex.foundation.settings.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selvedex.common.utils.setCopyContextMenu

class CopyContextMenuPreference(context: Context, attrs: AttributeSet) :
    Preference(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView
        // The summary is read at bind time, so a later change reaches the menu only after the row
        // is bound again.
        itemView.setCopyContextMenu(summary)
        itemView.isLongClickable = true
    }
}
