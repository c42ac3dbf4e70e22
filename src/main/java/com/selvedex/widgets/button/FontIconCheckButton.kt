package com.selvedex.widgets.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A checkable button whose label is an icon glyph.
 */
open class FontIconCheckButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {
    /** Label shown while checked; the unchecked label shows otherwise. */
    var checkText: CharSequence? = null
        set(value) {
            field = value
            updateLabel()
        }

    var unCheckText: CharSequence? = null
        set(value) {
            field = value
            updateLabel()
        }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateLabel()
    }

    private fun updateLabel() {
        (if (isChecked) checkText else unCheckText)?.let { text = it }
    }
}
