/*
 * Renders a selectable-list field as a switch row with a summary text and a spinner of its
 * choices. Each bind rebuilds the spinner adapter from the field's items, restores the selected
 * index and installs a listener. That listener writes a changed selection back to the field and
 * reports it to the optional dialog callback. Partial binds fall back to a full bind.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.settings.base.preference.SpinnerItemAdapter
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.SelectableListField
import com.selvedex.uikit.base.field.SwitchFieldRenderer

/**
 * Renderer for SelectableListField view as a spinner.
 */
class SpinnerInputFieldPresenter(private val dialogFragment: FieldDialogCallback?) :
    SwitchFieldRenderer() {

    override fun bindView(customView: View, field: AbstractField) {
        super.bindView(customView, field)
        // Fields of any other type, or without a list, keep only the base switch binding.
        val fieldItem = (field as? SelectableListField)?.listField ?: return
        val summaryView = customView.findViewById<View>(R.id.summary_text)
        val textView = summaryView as? TextView ?: return
        val summary = fieldItem.getDisplayText(textView.context)
        // Null or empty display text hides the summary instead of leaving a blank line.
        if (summary.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = summary
            textView.visibility = View.VISIBLE
        }
        val fieldCount = fieldItem.choiceCount
        // Each choice keeps its enabled flag, so disabled items reach the adapter as unselectable.
        val items = ArrayList<SpinnerItemAdapter.SpinnerData>(fieldCount)
        for (i in 0 until fieldCount) {
            val caption = fieldItem.getItem(i).caption
            val selectable = fieldItem.getItem(i).isEnabled
            items.add(SpinnerItemAdapter.SpinnerData(caption, selectable))
        }
        val spinnerView = customView.findViewById<Spinner>(R.id.spinner_view)
        val context = customView.context
        val spinnerItemAdapter = SpinnerItemAdapter(context, items)
        spinnerView.adapter = spinnerItemAdapter
        // The listener's index comparison ignores reports of the position that is already
        // selected, such as this restored one.
        spinnerView.setSelection(fieldItem.selectedIndex)
        spinnerView.onItemSelectedListener = SpinnerItemSelectedListener(fieldItem)
    }

    /**
     * Process partial bind.
     */
    override fun bindCustomView(customView: View, field: AbstractField, payloads: List<Any>) {
        super.bindCustomView(customView, field, payloads)
        bindView(customView, field)
    }

    override val customLayoutRes: Int
        get() = R.layout.field_switch_spinner_view

    /**
     * Opens the spinner if it has items.
     */
    fun openSpinner(view: View): Boolean {
        val spinnerView = view.findViewById<Spinner?>(R.id.spinner_view)
        // A missing spinner counts as zero items, so the method returns false and performs no
        // click.
        val canExecute = (spinnerView?.count ?: 0) != 0
        if (canExecute) {
            spinnerView?.performClick()
        }
        return canExecute
    }

    private inner class SpinnerItemSelectedListener(private val fieldItem: FieldItem) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Only a changed position updates the field and notifies the callback, so rebinding
            // does not trigger repeat confirmations.
            if (fieldItem.selectedIndex != position) {
                fieldItem.selectedIndex = position
                dialogFragment?.onConfirmed(fieldItem)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }
}
