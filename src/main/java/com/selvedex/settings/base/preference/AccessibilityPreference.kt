/*
 * Preference row that sets its own accessibility descriptions on the icon and summary views and
 * can be made unclickable. All three settings are applied each time the row is bound, so a change
 * shows up on the next bind.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

class AccessibilityPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {
    var iconDescription: String? = null
    var summaryDescription: String? = null
    private var clickable = true

    /**
     * There is no way back: once this is called, this instance's row stays unclickable.
     */
    fun makeUnclickable() {
        clickable = false
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val iconView = holder?.findViewById(android.R.id.icon) as? ImageView
        // A null description leaves whatever description the view already had.
        if (iconView != null && iconDescription != null) {
            iconView.contentDescription = iconDescription
        }
        val summaryView = holder?.findViewById(android.R.id.summary) as? TextView
        if (summaryView != null && summaryDescription != null) {
            summaryView.contentDescription = summaryDescription
        }
        // Both branches set the flag, so a reused row view never keeps another row's clickable
        // state.
        if (clickable) {
            holder?.itemView?.isClickable = true
        } else {
            holder?.itemView?.isClickable = false
        }
    }
}
