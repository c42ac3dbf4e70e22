/*
 * Drives a single-choice list of call log date filters. Each row shows a label from
 * CompanyCallLogFilters and a radio button. Only the row at selectedPosition is drawn checked and
 * in the interactive color. Callers change the choice through setSelectedPosition, which rebinds
 * every row, and read it back through getSelectedPosition or isLastSelected.
 */
package com.selvedex.phone.calllog.company

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class CompanyCallLogFilterAdapter :
    ItemClickAdapter<CompanyCallLogFilterAdapter.FilterViewHolder>() {

    /**
     * Defaults to the first row and is not range-checked, so a value outside 0 until itemCount
     * leaves no row checked.
     */
    private var selectedPosition = 0

    /**
     * Compares against itemCount, so it follows the size of the filter label array rather than a
     * fixed index.
     */
    val isLastSelected: Boolean
        get() = selectedPosition == itemCount - 1

    override fun getItemId(position: Int) = position.toLong()

    override fun getItemCount() = CompanyCallLogFilters.filterCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.company_call_logs_filter_list_item, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: FilterViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        viewHolder.apply {
            filterTypeView.text = CompanyCallLogFilters.getFilterLabel(position)
            if (selectedPosition == position) {
                filterTypeView.setTextColor(ContextCompat.getColor(filterTypeView.context, R.color.colorInteractiveF01))
                radioButton.isChecked = true
            } else {
                filterTypeView.setTextColor(ContextCompat.getColor(filterTypeView.context, R.color.colorNeutralF06))
                radioButton.isChecked = false
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full rebind is used because both the previously selected row and the new one must
        // change their checked state and color.
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selectedPosition

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val filterTypeView: TextView = view.findViewById(R.id.filterType)
        val radioButton: RadioButton = view.findViewById(R.id.filterRadioButton)
    }
}
