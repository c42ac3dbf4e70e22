package com.selvedex.message.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.common.itemdetail.BaseDetailAdapter;
import com.selvedex.message.shelf.viewholder.ShelfSectionViewHolder;
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter;

/**
 * Base adapter for shelf lists that show section rows and item rows. onCreateViewHolder sends
 * sectionViewType to the section holder and every other view type to createItemViewHolder, so item
 * view types must never equal sectionViewType.
 */
public abstract class ShelfListAdapter extends BaseDetailAdapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    public static final int sectionViewType = 0;

    public ShelfListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(ShelfSectionViewHolder.layoutRes, parent, false);
        return new ShelfSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This returns sectionViewType for every position, so a subclass that does not override it
        // gets only section rows.
        return 0;
    }

    /**
     * Override this method to bind data to your own section view holder, instead of ShelfSectionViewHolder.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPos) {
    }

    /**
     * Override this method if the section has its own unique id, like the section name.
     *
     * @param headerPos position in the data model
     * @return own generated section id
     */
    @Override
    public long getHeaderId(int headerPos) {
        // The position itself is the id, so each position gets a distinct id unless this is
        // overridden.
        return headerPos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == sectionViewType) {
            return onCreateHeaderViewHolder(parent);
        }

        return createItemViewHolder(parent, viewType);
    }
}
