/*
 * A row view inflated from a layout holding a title, a summary and a Switch. Its Checkable state
 * lives entirely in that inner Switch, which every method looks up again by id. A click on the row
 * toggles the switch before normal click handling runs. XML attributes set the texts, text sizes,
 * colours and initial checked state.
 */
package com.selvedex.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import kotlin.Unit as s_2
import app.resources4.LayoutIds
import app.resources4.StyleableRes
import app.resources4.ViewIds
import kotlin.Function2 as p_2

class SummarySwitchView : LinearLayout, Checkable {
    override fun isChecked(): Boolean {
        return findViewById<Switch>(ViewIds.summary_switch).isChecked
    }

    override fun toggle() {
        findViewById<Switch>(ViewIds.summary_switch).toggle()
    }

    /**
     * Toggles before calling super, so click listeners already see the new state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // The state is written only when it differs from the current one.
        if (findViewById<Switch>(ViewIds.summary_switch).isChecked xor checked) {
            findViewById<Switch>(ViewIds.summary_switch).setChecked(checked)
        }
    }


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Because this view is passed as the root, inflate returns it, so apply makes the whole
        // row clickable.
        inflate(context, LayoutIds.summary_switch_view, this).apply {
            isClickable = true
        }

        // Without attributes the child views keep the values from the layout.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, StyleableRes.SummarySwitchView)
            findViewById<TextView>(ViewIds.title_text).text =
                ta.getString(StyleableRes.SummarySwitchView_title) ?: ""
            // A missing size attribute falls back to 0f px. A missing colour falls back to 0.
            findViewById<TextView>(ViewIds.title_text).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(StyleableRes.SummarySwitchView_titleSize, 0f)
            )
            findViewById<TextView>(ViewIds.title_text).setTextColor(
                ta.getColor(
                    StyleableRes.SummarySwitchView_titleColor,
                    0
                )
            )
            findViewById<TextView>(ViewIds.summary_text).text =
                ta.getString(StyleableRes.SummarySwitchView_summary) ?: ""
            findViewById<TextView>(ViewIds.summary_text).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(StyleableRes.SummarySwitchView_summarySize, 0f)
            )
            findViewById<TextView>(ViewIds.summary_text).setTextColor(
                ta.getColor(
                    StyleableRes.SummarySwitchView_summaryColor,
                    0
                )
            )
            // This is set before any listener can be attached, so the initial value fires no
            // callback.
            findViewById<Switch>(ViewIds.summary_switch).isChecked =
                ta.getBoolean(StyleableRes.SummarySwitchView_checked, false)
            ta.recycle()
        }
    }

    fun setOnCheckedChangeListener(listener: p_2<in CompoundButton, in Boolean, s_2>) {
        // Each call replaces the previous listener on the inner switch.
        findViewById<Switch>(ViewIds.summary_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            listener.invoke(buttonView, isChecked)
        }
    }
}
