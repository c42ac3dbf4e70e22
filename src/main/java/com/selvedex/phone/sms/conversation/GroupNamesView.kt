/*
 * Shows a names string shortened with the view's ellipsize mode, so that an optional suffix after
 * it always stays visible. setGroupNames stores the names and the suffix and requests a layout.
 * onMeasure then fits the names into the width that is left after the suffix. Accessibility reads
 * the full, unshortened names plus suffix.
 */
package com.selvedex.phone.sms.conversation

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatTextView

/**
 * This widget extends AppCompatTextView to add a suffix to names string when measuring and laying out.
 */
class GroupNamesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var names: String? = null
    private var suffix: String? = null

    fun getNamesContentDescription(): String? {
        val names = this.names
        val suffix = this.suffix
        return if (names != null && suffix != null) {
            names + suffix
        } else {
            this.text?.toString()
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)

        if (names != null && suffix != null) {
            info.text = getNamesContentDescription()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val names = names
        val suffix = suffix

        if (names != null && suffix != null) {
            // The names get the spec width minus the compound padding and the suffix width; for
            // example, 300 − 20 − 20 − 40 leaves 220 for the names.
            val s = (
                View.MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight - Layout.getDesiredWidth(suffix, paint)
                ).let { width ->
                TextUtils.ellipsize(names, paint, width.toFloat(), ellipsize)
            }
                .toString() + suffix
            // The view re-measures only when the text changed, which keeps setText and measure
            // from repeating on every pass.
            if (s != getText()) {
                setText(s)
                //relayout, oh, it's scary
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    fun setGroupNames(names: String, suffix: String? = null) {
        text = names
        this.names = names
        this.suffix = suffix
        requestLayout()
    }
}
