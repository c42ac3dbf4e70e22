/*
 * Binds a SwitchInputField row and decides whether its summary text appears enabled. Inactive
 * fields are disabled, and highlighted active ones are disabled too unless the field is
 * REQUIRE_PASSWORD with its switch checked.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.SwitchFieldRenderer
import app.logging.LogInsightHelper

/**
 * Renderer for SwitchInputField view.
 */
class SwitchInputFieldPresenter : SwitchFieldRenderer(R.layout.field_switch_input_base_view) {

    override fun bindView(customView: View, field: AbstractField) {
        super.bindView(customView, field)
        val summaryView: TextView = customView.findViewById(R.id.summary_text)
        // Logged and returned after the base bind, so other field types keep the base state and
        // the summary's enabled flag is left as it was.
        if (field !is SwitchInputField) {
            LogInsightHelper.logError("in SwitchInputFieldPresenter field is not SwitchInputField")
            return
        }
        var isEnable = field.isActive
        if (isEnable && field.isHighlighted) {
            if (field.id == FieldId.REQUIRE_PASSWORD) {
                val switch = customView.findViewById<Switch?>(R.id.switch_view)
                // A missing switch view counts as unchecked.
                if (switch?.isChecked != true) {
                    isEnable = false
                }
            } else {
                isEnable = false
            }
        }
        summaryView.isEnabled = isEnable
        customView.requestLayout()
    }

    override val customLayoutRes: Int
        get() = R.layout.field_switch_input_view
}
