/*
 * Shows a multi-choice dialog of offices where the user toggles single offices or all at once,
 * then returns the chosen office ids to the calling fragment. showFilterDialog registers a
 * fragment-result listener on the caller's parent FragmentManager and passes the items as
 * parcelable arguments; onCreate copies them into filterItems. onCreateDialog builds a
 * RecyclerView whose wrapper adapter shows a checked "all" row as a header above one row per item.
 * The header and item clicks keep each other in sync through the shared filterItems list. The
 * positive button publishes the selected ids under REQUEST_KEY, and the listener forwards them
 * only if the caller implements OfficeSelectionListener.
 */
package com.selvedex.foundation.contacts.common

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.R
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter

class OfficeFilterDialogFragment : DialogFragment() {
    /**
     * Working copies of the items, filled in onCreate and read by the adapter, the header, the
     * result and the analytics call.
     */
    private lateinit var filterItems: List<OfficeFilterItem>
    /**
     * Header row, kept checked exactly when every item is selected.
     */
    private lateinit var allItemView: CheckedTextView
    /**
     * Wraps OfficeFilterAdapter together with the header row; bulk changes notify this wrapper so
     * every visible row rebinds.
     */
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter

    inner class OfficeFilterAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return filterItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(requireContext())
                .inflate(LAYOUT_RES_ID, parent, false)
            return OfficeFilterViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.tag = position
            // The cast holds because onCreateViewHolder only ever creates OfficeFilterViewHolder.
            val officeFilterViewHolder = holder as OfficeFilterViewHolder
            officeFilterViewHolder.bind(filterItems[position])
        }
    }

    inner class OfficeFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root of the inflated row layout is the CheckedTextView itself, so the check mark and
         * label are set on itemView directly.
         */
        fun bind(officeFilterItem: OfficeFilterItem) {
            (itemView as CheckedTextView).isChecked = officeFilterItem.selected
            (itemView as CheckedTextView).text = officeFilterItem.name
        }
    }

    /**
     * Returns the IDs of the selected offices
     */
    private val selectedOfficeIds: ArrayList<String>
        get() = ArrayList(filterItems.filter {
            // Rebuilt on each read; for example, items A (selected), B and C (selected) give
            // [A.id, C.id].
            it.selected
        }.map {
            it.id
        })

    /**
     * An empty list also counts as all selected, so with no offices the "all" row starts checked.
     */
    private val isAllSelected: Boolean
        get() = filterItems.all { it.selected }

    /**
     * Used by the header click, which has already flipped its own check state before every item is
     * updated.
     */
    private fun selectAll() {
        filterItems.forEach {
            it.selected = true
        }
        fullAdapter.notifyDataSetChanged()
    }

    private fun deselectAll() {
        filterItems.forEach {
            it.selected = false
        }
        fullAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelableArrayList<OfficeFilterItem>(ARG_FILTER_ITEMS)?.also { originalItems ->
            // Make copies of the items to not change the source list
            filterItems = originalItems.map { it.copy() }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Uses the same row layout as the items; its starting check reflects whether the incoming
        // items were already all selected.
        allItemView = (LayoutInflater.from(requireContext()).inflate(LAYOUT_RES_ID, contentView, false) as CheckedTextView).apply {
            setText(com.attofficeathand.android.R.string.all)
            isChecked = isAllSelected
            setOnClickListener {
                // For example, with 2 of 3 items selected the header starts unchecked, so a click
                // checks it and selects all 3; clicking again clears every item.
                isChecked = !isChecked
                if (isChecked) {
                    selectAll()
                } else {
                    deselectAll()
                }
            }
        }

        // Adapter for the filter items; the "all" item is added as its header below
        val adapter = OfficeFilterAdapter().apply {
            // Flips one item, redraws only that row and then rechecks the header: clearing any
            // item unchecks "all", and selecting the last unselected item checks it.
            setItemClickListener { _, position ->
                filterItems[position].apply {
                    selected = !selected
                }
                notifyItemChanged(position)
                allItemView.isChecked = isAllSelected
            }
        }
        fullAdapter = StickyHeadersWrapperAdapter(adapter).apply {
            addHeaderView(allItemView)
        }
        contentView.adapter = fullAdapter

        return AlertDialog.Builder(requireContext())
            .setTitle(com.attofficeathand.android.R.string.filter)
            .setView(contentView)
            .setPositiveButton(com.attofficeathand.android.R.string.done) { _, _ ->
                dismiss()
                // The bundle carries only ids; it reaches the listener that showFilterDialog
                // registered under the same REQUEST_KEY.
                parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply {
                    putStringArrayList(RESULT_KEY, selectedOfficeIds)
                })

                // Logs the selected count against the total, for example 2 of 5 offices.
                ContactAnalytics.logFederationOfficeFilterSelected(selectedOfficeIds.size, filterItems.size)
            }
            .create()
    }

    /**
     * Callers implement this to receive the ids; a caller that does not still gets the dialog, but
     * no callback.
     */
    interface OfficeSelectionListener {
        fun onOfficeIdsSelected(ids: ArrayList<String>)
    }

    companion object {
        private const val ARG_FILTER_ITEMS = "filter_items"
        private const val TAG = "OfficeFilterDialogFragment"
        private const val REQUEST_KEY = "REQUEST_CODE_HOST_INTERFACE"
        private const val RESULT_KEY = "RESULT_DATA_HOST_INTERFACE"
        /**
         * Row layout for both the items and the header; the casts in bind and onCreateDialog need
         * its root to be a CheckedTextView.
         */
        private val LAYOUT_RES_ID = R.layout.select_dialog_multichoice_material

        @JvmStatic
        fun showFilterDialog(fragment: Fragment, filterItems: ArrayList<OfficeFilterItem>) {
            val fm = fragment.parentFragmentManager
            fm.setFragmentResultListener(REQUEST_KEY, fragment) { requestKey, result ->
                if (requestKey == REQUEST_KEY) {
                    result.getStringArrayList(RESULT_KEY)?.also { selected ->
                        if (fragment is OfficeSelectionListener) {
                            fragment.onOfficeIdsSelected(selected)
                        }
                    }
                }
            }

            OfficeFilterDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_FILTER_ITEMS, filterItems)
                }
                // The dialog joins the same manager the listener is on, which is where the
                // dialog's parentFragmentManager sends its result.
                show(fm, TAG)
            }
        }
    }
}
