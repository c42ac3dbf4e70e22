/*
 * A ConstraintLayout helper that makes its referenced views read as one accessibility item. It
 * hides each referenced child from accessibility before layout and, when filling its own
 * accessibility event, gathers their text instead.
 */
package com.selvedex.common.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintAccessibilityGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintHelper(context, attrs, defStyleAttr) {
    init {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent) {
        super.onPopulateAccessibilityEvent(event)
        val constraintLayout = parent as? ConstraintLayout
        if (constraintLayout != null) {
            // Text added by the superclass is dropped, so the event holds only the children's
            // text, in reference order.
            event.text.clear()
            for (childId in mIds) {
                // Ids not found in the layout return null and are skipped.
                val child = constraintLayout.getViewById(childId)

                child?.onPopulateAccessibilityEvent(event)
            }
        }
    }

    override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)
        for (childId in mIds) {
            // Runs before each layout, so only this focusable helper stays reachable.
            container.getViewById(childId)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }
}
