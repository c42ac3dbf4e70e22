package com.selvedex.phone.telephony.activecall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.selvedex.widgets.utils.AccessibilityUtils
import com.attofficeathand.android.R.styleable as ResourceIds

/**
 * A layout used as a single toggle button, where the selected state sets the checked state of
 * every descendant CompoundButton and picks the content description.
 */
class ActiveCallControlButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    var selectedContentDescription: String? = null
    var unselectedContentDescription: String? = null

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ActiveCallControlButton)
            try {
                // Indexes 0 and 1 follow the attribute order in
                // ResourceIds.ActiveCallControlButton; either is null when the XML leaves it
                // unset.
                selectedContentDescription = typedArray.getString(0)
                unselectedContentDescription = typedArray.getString(1)
            } finally {
                // release the TypedArray so that it can be reused.
                typedArray.recycle()
            }
        }
    }

    /**
     * Walks nested groups depth-first; leaf views that are not CompoundButtons are left as they
     * are.
     */
    private fun setChildrenSelected(vg: ViewGroup, isSelected: Boolean) {
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child is ViewGroup) {
                // recursive call if vg's child is a ViewGroup
                setChildrenSelected(child, isSelected)
            } else if (child is CompoundButton) {
                // if it's a compound button, sync its checked status
                child.isChecked = isSelected
            }
        }
    }

    /**
     * Sets the content description that matches the selection state before the event is filled in.
     */
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        val description = if (isSelected) {
            selectedContentDescription
        } else {
            unselectedContentDescription
        }
        // If no description is set for the current state, the existing contentDescription is kept.
        if (description != null) {
            contentDescription = description
        }

        super.onInitializeAccessibilityEvent(event)
    }

    /**
     * Let accessibility services know that this view is a button.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (null != info) {
            info.className = Button::class.java.name
        }
    }

    override fun setSelected(selected: Boolean) {
        // Children are touched only on a real change, so setting the same value again keeps any
        // checked state a child has changed by itself.
        if (this.isSelected != selected) {
            // Sync the checked state of the child compound buttons with the new selection state
            setChildrenSelected(this, selected)
        }
        super.setSelected(selected)

        // Re-send the focus events so that accessibility services announce the change
        if (isAccessibilityFocused) {
            AccessibilityUtils.sendFocusEvents(this)
        }
    }
}
