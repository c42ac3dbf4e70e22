/*
 * A text input field that also carries a mutable selected flag; the constructor's selected
 * argument is copied into the property during init, replacing its false default.
 */
package com.selvedex.video.meeting.rcv.schedule

import androidx.annotation.StringRes
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.TextInputField

class MeetingOptionsGroupField(
    id: FieldId,
    @StringRes labelResId: Int,
    enabled: Boolean,
    visible: Boolean,
    @StringRes hintResId: Int,
    text: String,
    selected: Boolean
) : TextInputField(
    id,
    labelResId,
    enabled,
    visible,
    hintResId,
    text
) {
    var selected = false

    init {
        this.selected = selected
    }
}
