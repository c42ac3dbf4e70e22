/*
 * Binds a TextInputField into a fixed heading layout by copying its text into the title view and
 * removing click handling; any other field type leaves the view unchanged.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.view.View
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldRenderer
import com.selvedex.uikit.base.field.TextInputField
import com.attofficeathand.android.R.id as ResourceIds

class GroupNameFieldView : FieldRenderer() {
    override val customLayoutRes: Int get() = R.layout.field_group_name_view

    override fun bindView(customView: View, field: AbstractField): Unit = with(customView) {
        if (field is TextInputField) {
            findViewById<TextView>(ResourceIds.titleText).text = field.getText()
            // Passing null removes any click listener on the root view, so tapping the heading
            // triggers no handler.
            setOnClickListener(null)
        }
    }
}
