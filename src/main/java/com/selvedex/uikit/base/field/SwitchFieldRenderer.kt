/*
 * Renders SwitchField models into the switch content layout inside the shared field container.
 * Full binds go through bindView. When the payloads hold a Boolean, bindCustomView takes a lighter
 * path that updates only the switch and the content description. The renderer keeps the last bound
 * summary view and a click listener for the expand control, so setSummaryEnabled and
 * toggleSummaryVisible act on the most recently bound row.
 */
package com.selvedex.uikit.base.field

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.resources6.AppResourceIds
import resources.StringIds
import resources.ViewIds

open class SwitchFieldRenderer : FieldRenderer {

    /**
     * Summary TextView from the most recent bindView call. It stays null until a bind has
     * happened, and until then the methods that use it do nothing to it.
     */
    private var summaryView: TextView? = null

    /**
     * Receives the tapped expand view and the field's extra description, or an empty string when
     * there is none.
     */
    private var summaryClickListener: ((View, String) -> Unit)? = null

    override val customLayoutRes: Int
        get() = AppResourceIds.field_switch_content

    @JvmOverloads
    constructor(@LayoutRes layoutRes: Int = AppResourceIds.field_container) : super(layoutRes)

    /**
     * Non-switch fields are ignored. The switch is made non-clickable and hidden from
     * accessibility, so the row's content description carries the on/off state instead.
     */
    override fun bindView(customView: View, field: AbstractField) {
        if (field !is SwitchField) {
            return
        }
        val switch = customView.findViewById<Switch>(ViewIds.switchView)
        switch.isClickable = false
        switch.isChecked = field.isChecked
        switch.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        switch.isEnabled = !field.isHighlighted
        val title =
            customView.findViewById<TextView>(ViewIds.switchTitle)
        title.text = field.title
        title.isEnabled = !field.isHighlighted
        val summary =
            customView.findViewById<TextView>(ViewIds.switchSummary)
        summary.text = field.summary ?: ""
        // The summary shows only when it has text and the switch is on. For example, summary
        // "Daily" with isChecked false stays hidden.
        summary.visibility = if (field.summary.isNullOrEmpty() || !field.isChecked) View.GONE else View.VISIBLE
        summary.isEnabled = !field.isHighlighted
        // Stored before updateContentDescription runs, because that method checks this view's
        // visibility to choose the description form.
        summaryView = summary
        val expand =
            customView.findViewById<TextView>(ViewIds.switchExpand)
        // Treated as optional in the layout. When present, its listener reads summaryClickListener
        // at tap time, so a listener set after binding still takes effect.
        expand?.let {
            expand.visibility = if (field.isExpandable) View.VISIBLE else View.GONE
            expand.isClickable = true
            expand.setOnClickListener {
                summaryClickListener?.invoke(
                    it,
                    field.extraDescription ?: ""
                )
            }
        }
        updateContentDescription(
            customView,
            field.title,
            field.summary,
            field.isChecked,
            field.isHighlighted,
            field.extraDescription
        )
    }

    override fun bindCustomView(customView: View, field: AbstractField, payloads: List<Any>) {
        if (field !is SwitchField) {
            return
        }

        // Check switch value if only switch is changed
        val isChecked = payloads.find { it is Boolean } as? Boolean
        // On this path the summary's visibility is not recomputed, so the description uses
        // whatever visibility the last full bind left.
        if (isChecked != null) {
            val switch = customView.findViewById<Switch>(ViewIds.switchView)
            switch.isClickable = false
            switch.isChecked = isChecked
            switch.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            updateContentDescription(
                customView,
                field.title,
                field.summary,
                isChecked,
                field.isHighlighted,
                field.extraDescription
            )
        } else {
            // Or bind all field info in view
            bindView(customView, field)
        }
    }

    fun setSummaryClickListener(listener: ((View, String) -> Unit)?) {
        summaryClickListener = listener
    }

    fun setSummaryEnabled(enabled: Boolean) {
        summaryView?.isEnabled = enabled
    }

    /**
     * Shows the summary only when asked to and when it has text. Passing both view and field also
     * refreshes the content description, so it reflects the new visibility.
     */
    fun toggleSummaryVisible(visible: Boolean, view: View? = null, field: SwitchField? = null) {
        summaryView?.visibility = if (visible && summaryView?.text?.isNotEmpty() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (view != null && field != null) {
            updateContentDescription(
                view,
                field.title,
                field.summary,
                field.isChecked,
                field.isHighlighted,
                field.extraDescription
            )
        }
    }

    /**
     * Builds the description in layers. It starts with the on/off string, with or without the
     * summary, wraps that in the highlighted string when highlighted, then appends
     * extraDescription after a comma.
     */
    private fun updateContentDescription(
        customView: View,
        title: String?,
        summary: String?,
        isChecked: Boolean,
        isHighlighted: Boolean,
        extraDescription: String?
    ) {
        // For example, summary "Daily" with summaryView GONE gives the shorter form without the
        // summary.
        val isSummaryVisible = summary != null && summary.isNotEmpty() && summaryView?.visibility == View.VISIBLE
        customView.contentDescription = if (isSummaryVisible) {
            customView.resources.getString(
                if (isChecked) StringIds.switch_on_with_summary else StringIds.switch_off_with_summary,
                title,
                summary
            )
        } else {
            customView.resources.getString(
                if (isChecked) StringIds.switch_on else StringIds.switch_off,
                title
            )
        }
        if (isHighlighted) customView.contentDescription =
            customView.resources.getString(StringIds.highlighted_description, customView.contentDescription)
        if (!extraDescription.isNullOrEmpty()) {
            customView.contentDescription = "${customView.contentDescription}, $extraDescription"
        }
    }
}
