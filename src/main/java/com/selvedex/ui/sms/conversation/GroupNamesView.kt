/*
 * Shows a list of group member names shortened to fit the width while a suffix stays fully
 * visible. setNames stores the full names and suffix and asks for layout; onMeasure then
 * ellipsizes only the names part and appends the suffix. Accessibility reports the unshortened
 * names plus suffix.
 */
package com.selvedex.ui.sms.conversation

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatTextView

class GroupNamesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    private var fullNames: String? = null
    private var suffix: String? = null

    fun setNames(names: String, suffix: String? = null) {
        text = names
        this.fullNames = names
        this.suffix = suffix
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val names = fullNames
        val suffix = suffix
        if (names != null && suffix != null) {
            // Width left for the names after padding and the suffix. For example, a 300 px spec
            // with 10 px padding on each side and a 40 px suffix leaves 240 px.
            val availableRoom = MeasureSpec.getSize(widthMeasureSpec) -
                    compoundPaddingLeft -
                    compoundPaddingRight -
                    Layout.getDesiredWidth(suffix, paint)

            val ellipsizedText = TextUtils.ellipsize(
                names,
                paint,
                availableRoom,
                ellipsize
            )
            val newText = ellipsizedText.toString() + suffix
            // Measures a second time only when the shortened text differs from what is shown, so
            // the view measures at most twice per call.
            if (newText != text) {
                text = newText
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (fullNames != null && suffix != null) {
            info.text = getNamesContentDescription()
        }
    }

    fun getNamesContentDescription(): String? {
        return if (fullNames != null && suffix != null) fullNames + suffix else text?.toString()
    }
}
