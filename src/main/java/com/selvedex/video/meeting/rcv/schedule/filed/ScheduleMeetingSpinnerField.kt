/*
 * Renders a FieldItem as a row with a title, a summary text and a spinner of the item's choice
 * captions, and writes the user's pick back into the item. bindView fills every view and builds a
 * fresh adapter, while bindCustomView either swaps only the summary from a String payload or falls
 * back to a full bindView. The private listener stores a new selectedIndex and tells the optional
 * callback, but only when the index really changes.
 */
package com.selvedex.video.meeting.rcv.schedule.filed

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.field.FieldRenderer

/**
 * The listener may be null: selections still update the FieldItem, but no one is notified.
 */
class ScheduleMeetingSpinnerField(private val listener: FieldDialogCallback?) : FieldRenderer() {
    /**
     * Replaced on every bindView call, and reading it before the first bind throws.
     */
    lateinit var adapter: ArrayAdapter<String>
    lateinit var spinner: Spinner

    override val customLayoutRes: Int get() = R.layout.field_rcv_schedule_meeting_view

    override fun bindView(customView: View, field: AbstractField) {
        val fieldItem = field as FieldItem
        val titleView = customView.findViewById<View>(R.id.title_view) as TextView
        val summaryView = customView.findViewById<View>(R.id.summary_view) as TextView
        // A titleResId of 0 or below leaves the layout's own title text in place.
        if (fieldItem.titleResId > 0) {
            titleView.setText(fieldItem.titleResId)
        }
        val context = summaryView.context
        summaryView.text = fieldItem.getDisplayText(context)
        // Captions are added in index order, so spinner position i always maps back to
        // fieldItem.getItem(i).
        adapter = ArrayAdapter(customView.context, R.layout.common_spinner_dropdown_item)
        for (i in 0 until fieldItem.choiceCount) {
            adapter.add(fieldItem.getItem(i).caption)
        }
        spinner = customView.findViewById(R.id.spinner)
        spinner.adapter = adapter
        // The selection is set from the stored index, so if the spinner later reports this
        // position, the listener sees no change and stays silent.
        spinner.setSelection(fieldItem.selectedIndex)
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(fieldItem, this)
        // Tapping anywhere on the row opens the dropdown, not only the spinner itself.
        customView.setOnClickListener {
            spinner.performClick()
        }
    }

    override fun bindCustomView(customView: View, field: AbstractField, payloads: List<Any>) {
        if (field !is FieldItem) {
            return
        }
        // Only the first String payload counts and other payload types are ignored. For example,
        // [1, "Daily", "Weekly"] sets the summary to "Daily", and a list with no String triggers a
        // full rebind.
        val payloadContent = payloads.firstOrNull { it is String }
        if (payloadContent != null) {
            val summaryView = customView.findViewById<TextView>(R.id.summary_view)
            val value = payloadContent as String
            summaryView.text = value
        } else {
            bindView(customView, field)
        }
    }

    private class SpinnerItemSelectedListener(private val field: FieldItem, private val renderer: ScheduleMeetingSpinnerField) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            // If selectedIndex is 2 and position 2 is reported, nothing happens. If position 3 is
            // reported, 3 is stored and onConfirmed fires once.
            if (field.selectedIndex != i) {
                field.selectedIndex = i
                renderer.listener?.onConfirmed(field)
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {
        }
    }
}
