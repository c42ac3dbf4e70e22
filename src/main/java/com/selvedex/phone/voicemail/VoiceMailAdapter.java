/*
 * Adapts the voicemail list view model to the shared call-log list. Items, ids, positions, counts
 * and paging all come from the view model, so setViewModel must be called before the list is used.
 * getItemCount is the only method that tolerates a missing view model, reporting zero.
 */
package com.selvedex.phone.voicemail;

import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.core.IVoiceMailListViewModel;
import com.selvedex.core.IVoicemail;
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter;
import com.selvedex.phone.calllog.common.CallLogViewHolder;

import java.util.ArrayList;

public class VoiceMailAdapter extends AbstractCallLogAdapter<IVoicemail> {
    private IVoiceMailListViewModel viewModel;

    @Override
    public void bindItem(CallLogViewHolder holder, IVoicemail item) {
        holder.bindVoicemail(item);
    }

    @Override
    public IVoicemail getItem(int position) {
        return viewModel.getItemAtIndex(position, true);
    }

    @Override
    protected long getIdOf(IVoicemail entry) {
        return entry.getId();
    }

    public boolean hasMore() {
        return viewModel.hasMore();
    }

    /**
     * True when at least one currently selected id has READ status. Selection visibility in the
     * fragment uses this to decide whether to offer mark-unread.
     */
    public boolean hasReadVoicemails() {
        return viewModel.getFilterCount(getSelectedIds(), EVoicemailReadStatus.READ) > 0;
    }

    public boolean hasUnreadVoicemails() {
        return viewModel.getFilterCount(getSelectedIds(), EVoicemailReadStatus.UNREAD) > 0;
    }

    public void setViewModel(IVoiceMailListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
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
}
