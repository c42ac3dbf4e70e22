/*
 * Feeds the call log list from an ICallLogListViewModel. The item count, the items, the ids and
 * the positions are read from the model on each call, and bindItem hands each record to
 * CallLogViewHolder. setViewModel must supply the model before any call other than getItemCount.
 */
package com.selvedex.phone.calllog.list;

import com.selvedex.core.EDataDirection;
import com.selvedex.core.ICallLogListViewModel;
import com.selvedex.core.ICallRecord;
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter;
import com.selvedex.phone.calllog.common.CallLogViewHolder;

import java.util.ArrayList;

public class CallLogsAdapter extends AbstractCallLogAdapter<ICallRecord> {
    private ICallLogListViewModel viewModel;

    @Override
    public void bindItem(CallLogViewHolder viewHolder, ICallRecord itemData) {
        viewHolder.bindCallRecord(itemData);
    }

    @Override
    public ICallRecord getItem(int position) {
        return viewModel.getItemAtIndex(position, true);
    }

    @Override
    protected long getIdOf(ICallRecord itemData) {
        return itemData.getId();
    }

    public boolean hasMoreOlder() {
        // The fragment's delete flow uses this to tell whether older entries remain beyond the
        // ones already loaded.
        return viewModel.hasMore(EDataDirection.OLDER);
    }

    @Override
    public int getItemCount() {
        // Reports an empty list until setViewModel has supplied a model.
        return viewModel == null ? 0 : viewModel.getCount();
    }

    @Override
    public ArrayList<Long> getSelectableIds() {
        return viewModel.getAllIds();
    }

    @Override
    public int getPositionOf(Long id) {
        return viewModel.getIndexById(id);
    }

    public void setViewModel(ICallLogListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
