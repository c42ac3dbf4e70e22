/*
 * A switch field tied to a text field. The switch is checked when the text is non-empty, and the
 * summary mirrors the text while checked. Turning the switch off clears the summary and, if
 * clearWhenHidden is set, the text itself.
 */
package com.selvedex.video.meeting.rcv.schedule

import androidx.annotation.StringRes
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.TextField

class SwitchInputField(
    id: FieldId,
    @StringRes labelResId: Int,
    mandatory: Boolean,
    editable: Boolean,
    title: String,
    expandable: Boolean,
    private val clearWhenHidden: Boolean,
    val inputField: TextField,
    highlighted: Boolean = false,
    var isActive: Boolean = true
) : SwitchField(
    id,
    labelResId,
    mandatory,
    editable,
    title,
    expandable,
    highlighted
) {
    fun syncFromInputField() {
        summary = inputField.text
        isChecked = inputField.text.isNotEmpty()
    }

    fun toggle() {
        isChecked = !isChecked
        if (isChecked) {
            summary = inputField.text
        } else {
            summary = null
            if (clearWhenHidden) {
                inputField.text = ""
            }
        }
    }

    /**
     * A null text is stored as empty in the input field but kept as null in the summary, so the
     * switch ends up unchecked.
     */
    fun setText(text: String?) {
        inputField.text = text ?: ""
        summary = text
        isChecked = inputField.text.isNotEmpty()
    }

    fun refreshEnabledState() {
        isChecked = !summary.isNullOrEmpty()
    }
}
