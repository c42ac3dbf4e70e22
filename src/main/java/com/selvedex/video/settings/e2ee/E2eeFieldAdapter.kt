/*
 * Field list adapter that keeps the summary of switch rows visible. On partial rebinds it also
 * lays out the leading icon according to whether the field is highlighted. Both bind paths end
 * with bindSwitch, but only the payload path recomputes the icon layout.
 */
package com.selvedex.video.settings.e2ee

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldViewHolder
import com.selvedex.uikit.base.field.SwitchField
import com.selvedex.uikit.base.field.SwitchFieldRenderer
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ViewUtils

class E2eeFieldAdapter(fieldList: AbstractFieldList) : FieldAdapter(fieldList) {

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        bindSwitch(holder, position)
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        updateHolderLayout(holder, position)
        bindSwitch(holder, position)
    }

    private fun updateHolderLayout(holder: FieldViewHolder, position: Int) {
        // Highlighted rows show the icon top-aligned with zero margins and pull the content flush
        // to the start. Other rows hide the icon and indent the content by the 24dp dimension.
        val isHighlighted = getFieldAt(position).isHighlighted
        val context = holder.contentView.context
        if (isHighlighted) {
            holder.iconView.visibility = View.VISIBLE
            ViewUtils.setMarginStart(holder.contentView, 0)
            val layoutParams =
                LinearLayout.LayoutParams(holder.iconView.layoutParams).apply {
                    setMargins(0, 0, 0, 0)
                    gravity = Gravity.TOP
                }
            holder.iconView.layoutParams = layoutParams
        } else {
            holder.iconView.visibility = View.GONE
            ViewUtils.setMarginStart(
                holder.contentView,
                ResourceUtils.getDimensionPixel(context, R.dimen.dimen_24dp)
            )
        }
    }

    private fun bindSwitch(holder: FieldViewHolder, position: Int) {
        val field: AbstractField = getFieldAt(position)
        // switchField is null when the field is not a SwitchField. The renderer call is skipped
        // only when the binder is not a SwitchFieldRenderer.
        val switchField = field as? SwitchField
        val renderer = holder.binder as? SwitchFieldRenderer
        renderer?.toggleSummaryVisible(
            true, holder.contentView, switchField
        )
    }
}
