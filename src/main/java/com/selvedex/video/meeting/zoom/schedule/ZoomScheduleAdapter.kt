/*
 * Adapts a field list for display and sends taps on switch-input rows either to a dialog or to the
 * field listener. Rows whose item is a SwitchInputField get their own view type and a holder from
 * SwitchInputFieldPresenter. All other rows fall back to FieldAdapter's view types and holders.
 * Click listeners are attached after each bind, because they capture the bound field and position.
 * A highlighted row shows the adapter's dialog instead of reporting the click, with one exception
 * for an already checked REQUIRE_PASSWORD row.
 */
package com.selvedex.video.meeting.zoom.schedule

import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.AbstractFieldList
import com.selvedex.uikit.base.field.FieldAdapter
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldViewHolder
import com.selvedex.video.meeting.rcv.schedule.SwitchInputField
import com.selvedex.video.meeting.rcv.schedule.SwitchInputFieldPresenter

class ZoomScheduleAdapter(fieldList: AbstractFieldList) : FieldAdapter(fieldList) {
    companion object {
        /**
         * Marks SwitchInputField rows so onCreateViewHolder can build them with
         * SwitchInputFieldPresenter instead of the base holder.
         */
        private const val VIEW_TYPE_SCHEDULE_ITEM = 1001

        /**
         * For a highlighted row, showDialog runs unless the row is REQUIRE_PASSWORD and checked;
         * for example, a checked highlighted REQUIRE_PASSWORD row still reaches the listener. A
         * non-highlighted row reports the wrapped inputField, not the switch field.
         */
        private fun handleItemClick(field: AbstractField, adapter: ZoomScheduleAdapter, position: Int, view: View) {
            // The cast cannot fail here, since bindClickListeners only installs this handler after
            // an is SwitchInputField check.
            val switchInputField = field as SwitchInputField
            if (switchInputField.isHighlighted &&
                (switchInputField.id != FieldId.REQUIRE_PASSWORD || !switchInputField.isChecked)
            ) {
                adapter.showDialog(view.context)
            } else {
                adapter.listener.onFieldClicked(switchInputField.inputField, position)
            }
        }

        /**
         * Unlike the row handler, this has no password exception, and it reports the
         * SwitchInputField itself rather than its inputField.
         */
        private fun handleSwitchClick(field: AbstractField, adapter: ZoomScheduleAdapter, position: Int, view: View) {
            val context = view.context
            if ((field as SwitchInputField).isHighlighted) {
                adapter.showDialog(context)
            } else {
                adapter.listener.onFieldClicked(field, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val field = getItem(position)
        return if (field is SwitchInputField) {
            VIEW_TYPE_SCHEDULE_ITEM
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Listeners are set again on every full bind, so a recycled holder never keeps the
        // previous item's field and position.
        bindClickListeners(holder, position)
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Partial payload binds also rebind, since they too can reach a holder whose listeners
        // point at an earlier item.
        bindClickListeners(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        return if (viewType == VIEW_TYPE_SCHEDULE_ITEM) {
            SwitchInputFieldPresenter().createViewHolder(parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    private fun bindClickListeners(holder: FieldViewHolder, position: Int) {
        val field = getItem(position)
        val itemView = holder.itemView
        val contentView = holder.contentView
        if (field is SwitchInputField) {
            itemView.setOnClickListener { view ->
                handleItemClick(field, this, position, view)
            }
            // Only holders whose content includes switch_layout get a separate switch handler; if
            // it is absent, just the row click is wired.
            contentView.findViewById<View>(R.id.switch_layout)?.let {
                it.setOnClickListener { view ->
                    handleSwitchClick(field, this, position, view)
                }
            }
        }
    }
}
