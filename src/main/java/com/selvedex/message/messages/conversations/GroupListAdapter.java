/*
 * Binds each row from the view model given to setViewModel, showing the group's display name and,
 * when setShowPin is on, a pinned label for pinned groups. With no view model the list has no rows
 * and getGroupAt returns null. setViewModel and setShowPin only store their values; rows change at
 * the next bind. A click reports the row's current adapter position to the OnItemClickListener.
 */
package com.selvedex.message.messages.conversations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.IChatGroupViewModel;
import com.selvedex.core.IGroup;
import com.selvedex.widgets.recyclerview.OnItemClickListener;

/**
 * Rows of one conversation list, read from the core's chat group view model. Each row's tag is its
 * IGroup, which GroupListFragment reads on a click.
 */
public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IChatGroupViewModel viewModel;
    private OnItemClickListener onItemClickListener;
    /**
     * Only read in onBindViewHolder, so a change shows once rows are bound again.
     */
    private boolean showPin;

    public void setViewModel(IChatGroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setShowPin(boolean showPin) {
        this.showPin = showPin;
    }

    public IGroup getGroupAt(int position, boolean loadingFeed) {
        // Out-of-range positions return null rather than reaching the view model.
        if (viewModel == null || position < 0 || position >= viewModel.getCount()) {
            return null;
        }
        // loadingFeed is passed through: binding passes true, while getItemId passes false.
        return viewModel.getGroupAtIndex(position, loadingFeed);
    }

    @Override
    public int getItemCount() {
        return viewModel == null ? 0 : viewModel.getCount();
    }

    @Override
    public long getItemId(int position) {
        IGroup group = getGroupAt(position, false);
        // A row with no group gets NO_ID.
        return group == null ? RecyclerView.NO_ID : group.getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_group_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IGroup group = getGroupAt(position, true);
        holder.itemView.setTag(group);
        TextView name = holder.itemView.findViewById(R.id.conversationName);
        TextView pin = holder.itemView.findViewById(R.id.conversationTime);
        name.setText(group == null ? null : group.getDisplayName());
        // The pin text goes into the conversationTime view and is set to null otherwise, so a
        // recycled row does not keep an old label.
        pin.setText(showPin && group != null && group.getIsPinned() ? pin.getContext().getString(R.string.pinned) : null);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, so it follows rows that moved after binding.
                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        // A long press raises the list's context menu, which GroupListFragment registers for.
        holder.itemView.setOnLongClickListener(View::showContextMenu);
    }
}
