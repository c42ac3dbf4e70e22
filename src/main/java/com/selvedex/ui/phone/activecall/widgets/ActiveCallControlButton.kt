/*
 * Turns a row of views into a single toggle control: selecting it sets every CompoundButton nested
 * anywhere inside to checked or unchecked. Accessibility services see it as a Button, and its
 * spoken description switches between two strings read from layout attributes according to the
 * selected state. When the selection changes while accessibility focus is on the control, the
 * focus is refreshed so the new state is read.
 */
package com.selvedex.ui.phone.activecall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.selvedex.ui.ViewIds
import com.selvedex.widgets.utils.DeviceUtils

class ActiveCallControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both descriptions stay null when the view is created without attributes, and then the
     * existing contentDescription is left untouched.
     */
    var selectedContentDescription: String? = null
    var unselectedContentDescription: String? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                ViewIds.BadgeViewStyleables.ActiveCallControlButton
            )
            try {
                selectedContentDescription = typedArray.getString(0)
                unselectedContentDescription = typedArray.getString(1)
            } finally {
                typedArray.recycle()
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        // Children are touched only on a real change, so repeated calls with the same value do not
        // reset them.
        if (isSelected != selected) {
            // set check state for children
            setChildrenChecked(this, selected)
        }

        super.setSelected(selected)

        // Runs after super.setSelected so any refresh sees the new isSelected value.
        if (isAccessibilityFocused) {
            DeviceUtils.refreshAccessibilityFocus(this)
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.className = Button::class.java.name
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        // The description is chosen at the moment each accessibility event is built, so it always
        // follows the current selection.
        val contentDescription = if (isSelected)
            selectedContentDescription
        else unselectedContentDescription

        if (contentDescription != null) {
            this.contentDescription = contentDescription
        }

        super.onInitializeAccessibilityEvent(event)
    }

    /**
     * Recurses into nested groups; a view that is neither a ViewGroup nor a CompoundButton is
     * skipped.
     */
    private fun setChildrenChecked(viewGroup: ViewGroup, checked: Boolean) {
        val childCount = viewGroup.childCount
        for (index in 0 until childCount) {
            val child = viewGroup.getChildAt(index)
            if (child is ViewGroup) {
                setChildrenChecked(child, checked)
            } else if (child is CompoundButton) {
                child.isChecked = checked
            }
        }
    }
}
