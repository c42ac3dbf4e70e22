/*
 * Adapts the fax list view model to the shared call-log adapter, reading items, counts, ids and
 * positions from viewModel. Until viewModel is set, every query returns null, 0, false or an empty
 * list. Select-all and clear-selection also report analytics events.
 */
package com.selvedex.phone.fax

import com.selvedex.core.EFaxReadStatus
import com.selvedex.core.IFax
import com.selvedex.core.IFaxListViewModel
import com.selvedex.core.RcFaxStatus
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogViewHolder

class FaxListAdapter : AbstractCallLogAdapter<IFax>() {
    var viewModel: IFaxListViewModel? = null

    override fun selectAll() {
        super.selectAll()
        FaxAnalytics.trackBulkSelectAll()
    }

    override fun bindItem(viewHolder: CallLogViewHolder, item: IFax) {
        viewHolder.bindFax(item)
    }

    override fun getItem(position: Int): IFax? {
        // Returns null while no view model is set.
        return viewModel?.getItemAtIndex(position, true)
    }

    fun indexOfId(id: Long): Int {
        // Falls back to position 0 when no view model is set, so getPositionOf cannot tell a
        // missing model from the first row.
        return viewModel?.getIndexById(id)?.toInt() ?: 0
    }

    override fun getIdOf(item: IFax): Long {
        return item.id
    }

    fun hasMore(): Boolean {
        return viewModel?.hasMore() ?: false
    }

    override fun getItemCount(): Int {
        return viewModel?.getCount()?.toInt() ?: 0
    }

    fun hasUnreadFaxes(): Boolean {
        // Counts inbound unread faxes among the selected ids. Returns true when at least one
        // exists, and false when there is no view model.
        return (viewModel?.getFilterCount(
            getSelectedIds(),
            RcFaxStatus.INBOUND,
            EFaxReadStatus.UNREAD
        ) ?: 0) > 0
    }

    fun hasReadFaxes(): Boolean {
        // Same as above, counting inbound faxes that have been read.
        return (viewModel?.getFilterCount(
            getSelectedIds(),
            RcFaxStatus.INBOUND,
            EFaxReadStatus.READ
        ) ?: 0) > 0
    }

    override fun clearSelection() {
        super.clearSelection()
        FaxAnalytics.trackBulkUnselectAll()
    }

    override fun getSelectableIds(): ArrayList<Long> {
        // Every fax id from the view model is selectable. Without a view model the list is empty.
        val ids = viewModel?.getAllIds()
        return ids ?: ArrayList()
    }

    override fun getPositionOf(id: Long): Int {
        return indexOfId(id)
    }

}
