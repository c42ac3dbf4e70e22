/*
 * A CheckBoxPreference drawn with a radio-style widget whose tap is reported to selectionListener
 * instead of toggling itself, leaving the owning picker to set isChecked.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.resources.EditTextTips

class RadioButtonPreference(context: Context, attrs: AttributeSet? = null) : CheckBoxPreference(context, attrs) {

    var selectionListener: RadioSelectionListener? = null

    init {
        widgetLayoutResource = EditTextTips.radioButtonWidgetLayout
    }

    /**
     * Lets long titles wrap onto up to three lines instead of one.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val titleTextView = holder?.itemView?.findViewById<TextView>(android.R.id.title)
        titleTextView?.isSingleLine = false
        titleTextView?.maxLines = 3
    }

    /**
     * Not calling super keeps the checkbox from flipping on tap.
     */
    override fun onClick() {
        selectionListener?.onRadioSelected(this)
    }

    interface RadioSelectionListener {
        fun onRadioSelected(preference: RadioButtonPreference)
    }
}
