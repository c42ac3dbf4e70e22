/*
 * Shows a DetailItemBuilder's items as rows, optionally preceded by a blank spacer row. When
 * headerHeight is positive, position 0 is a FrameLayout of that height and every later position
 * maps to the builder item one before it.
 */
package com.selvedex.common.itemdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DetailListAdapter extends BaseDetailAdapter {
    /**
     * Has the same value as TYPE_ITEM, so it selects the same row type.
     */
    protected static final int TYPE_ITEM2 = 1;
    private static final int TYPE_HEADER = 0;
    private DetailItemBuilder builder;
    private int headerHeight = 0;

    public DetailListAdapter(@NonNull DetailItemBuilder builder, @NonNull Context context) {
        super(context);
        this.builder = builder;
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with headerHeight 48 give 4 rows, and with headerHeight 0 they give
        // 3 rows.
        return headerHeight > 0 ? builder.size() + 1 : builder.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (headerHeight > 0 && position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // The header row binds nothing.
        if (viewType == TYPE_ITEM) {
            DetailItemViewHolder holder = (DetailItemViewHolder) viewHolder;
            // With a header, position 1 binds item 0.
            holder.bind(builder.getItem(headerHeight > 0 ? position - 1 : position), context);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            // The height is read when the holder is created, so an existing header keeps its old
            // height after setHeaderHeight.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return new HeaderViewHolder(frameLayout);
        } else {
            View view = inflater.inflate(DetailItemViewHolder.ITEM_LAYOUT, parent, false);
            return new DetailItemViewHolder(view);
        }
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        // Does not notify the adapter; the count and view types read the new value the next time
        // RecyclerView asks for them.
        headerHeight = height;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
