/*
 * Binds a MeetingOptionsGroupField into a heading layout: its text goes into the title view, click
 * handling is removed, and the secondary text view is shown or hidden by the field's isEditable
 * flag. Any other field type leaves the view unchanged.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.view.View
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldRenderer
import com.attofficeathand.android.R.id as ResourceIds

class MeetingSettingGroupFieldView : FieldRenderer() {
    override val customLayoutRes: Int get() = R.layout.field_meeting_setting_group_view

    override fun bindView(customView: View, field: AbstractField): Unit = with(customView) {
        if (field is MeetingOptionsGroupField) {
            findViewById<TextView>(ResourceIds.titleText).apply {
                text = field.getText()
            }
            setOnClickListener(null)
            // The secondary text is shown only when the field asks for it
            findViewById<TextView>(ResourceIds.secondaryText).apply {
                // GONE rather than INVISIBLE, so for a non-editable field the secondary text takes
                // no space and the row shrinks to the title.
                visibility = if (field.isEditable) View.VISIBLE else View.GONE
            }
        }
    }
}
