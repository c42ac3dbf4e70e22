/*
 * Wraps a subclass's data list with extra adapter rows: an optional loading row at the top, an
 * optional loading row at the bottom, and a first-item placeholder that takes slot 0 when the top
 * row is off. getItemCount, getItemViewType and toDataPosition all derive the layout from the same
 * flags, so data positions shift by one whenever slot 0 holds a top row or placeholder. Binding a
 * loading row asks the LoadMoreListener for another page, posted to the main looper, while the
 * in-progress flags stop repeat requests. Subclasses supply data, view types, holders and binding
 * through the abstract methods.
 */
package com.selvedex.widgets.recyclerview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that supports infinite loading. It handles top, bottom and initial item placeholder
 */
public abstract class InfiniteLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "InfiniteLoading";

    /**
     * Subclass view types must avoid these three negative values, or onCreateViewHolder would
     * route those rows to the loading or placeholder creators.
     */
    private static final int TYPE_TOP_LOADING = -1;
    private static final int TYPE_BOTTOM_LOADING = -2;
    private static final int TYPE_FIRST_ITEM_PLACEHOLDER = -3;

    private boolean hasFirstItemPlaceholder;

    private boolean topLoadingEnabled;
    private boolean bottomLoadingEnabled;

    /**
     * Set when a load is posted and checked before posting another; setBottomLoadingInProgress
     * lets the caller change the bottom one.
     */
    private boolean topLoadingInProgress;
    private boolean bottomLoadingInProgress;
    /**
     * Bound to the main looper, so listener calls run on the UI thread after the current bind call
     * has returned.
     */
    private Handler handler;

    private LoadMoreListener loadMoreListener;
    private OnItemClickListener itemClickListener;

    public InfiniteLoadingAdapter() {
        handler = new Handler(Looper.getMainLooper());
    }

    public interface LoadMoreListener {
        void loadPreviousPage();

        void loadNextPage();
    }

    /**
     * Get data count
     */
    public abstract int getDataCount();

    public abstract int getDataItemViewType(int position);

    /**
     * Called when we need to create a view holder for a item
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Called when we need to create a view holder for the first position placeholder
     */
    public abstract RecyclerView.ViewHolder createFirstItemViewHolder(ViewGroup parent);

    /**
     * Called when we need to create a view holder for the progress bar at the bottom of the list
     */
    public abstract RecyclerView.ViewHolder createBottomLoadingViewHolder(ViewGroup parent);

    /**
     * Called when we need to create a view holder for the progress bar at the top of the list
     */
    public abstract RecyclerView.ViewHolder createTopLoadingViewHolder(ViewGroup parent);

    /**
     * Called when {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     */
    public abstract void bindItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Called when {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} for the first position placeholder
     */
    public abstract void bindFirstItemPlaceholder(RecyclerView.ViewHolder viewHolder);

    /**
     * Notifies before updating the flag, so getItemCount still reflects the old layout: turning
     * off removes the current last row, turning on inserts at the old count, e.g. with 10 rows it
     * inserts at 10.
     */
    public void setBottomLoadingEnabled(boolean enabled) {
        if (bottomLoadingEnabled != enabled) {
            if (bottomLoadingEnabled) {
                notifyItemRemoved(getItemCount() - 1);
            } else {
                notifyItemInserted(getItemCount());
            }
        }
        bottomLoadingEnabled = enabled;
    }

    /**
     * With a placeholder, slot 0 exists either way and only switches between placeholder and top
     * loader, so a change notification is enough; otherwise the row appears or disappears at 0.
     */
    public void setTopLoadingEnabled(boolean enabled) {
        if (topLoadingEnabled != enabled) {
            topLoadingEnabled = enabled;
            if (hasFirstItemPlaceholder) {
                notifyItemChanged(0);
            } else if (enabled) {
                notifyItemInserted(0);
            } else {
                notifyItemRemoved(0);
            }
        }
    }

    public void setBottomLoadingInProgress(boolean loading) {
        this.bottomLoadingInProgress = loading;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Example: 10 data items with top and bottom loading enabled give 12 rows, where slot 0 is the
     * top loader and slot 11 the bottom loader.
     */
    @Override
    public final int getItemCount() {
        int cnt = getDataCount();
        if (hasTopLoading() || hasFirstItemPlaceholder) {
            cnt++;
        }
        if (hasBottomLoading()) {
            cnt++;
        }
        return cnt;
    }

    @Override
    public final int getItemViewType(int position) {
        // Order matters: the top loader wins slot 0 over the placeholder, and with no data, no top
        // row and no placeholder the bottom loader itself is slot 0.
        if (isTopLoadingPosition(position)) {
            return TYPE_TOP_LOADING;
        }
        if (isFirstItemPlaceholderPosition(position)) {
            return TYPE_FIRST_ITEM_PLACEHOLDER;
        }
        if (isBottomLoadingPosition(position)) {
            return TYPE_BOTTOM_LOADING;
        }
        return getDataItemViewType(toDataPosition(position));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.v(TAG, "Position: " + position);
        if (isFirstItemPlaceholderPosition(position)) {
            bindFirstItemPlaceholder(viewHolder);
        } else if (isTopLoadingPosition(position)) {
            // Posting instead of calling directly keeps the listener out of RecyclerView's bind
            // pass, where adapter changes are not allowed; the flag makes repeated binds of the
            // same loader row request only once.
            if (loadMoreListener != null && !topLoadingInProgress) {
                topLoadingInProgress = true;
                handler.post(this::triggerTopLoad);
            }
        } else if (isBottomLoadingPosition(position)) {
            if (loadMoreListener != null && !bottomLoadingInProgress) {
                bottomLoadingInProgress = true;
                handler.post(this::triggerBottomLoad);
            }
        } else {
            final int dataPos = toDataPosition(position);
            bindItem(viewHolder, dataPos);

            if (itemClickListener != null) {
                // The lambda captures the data index at bind time, so it matches the item only
                // until the row is rebound after items shift.
                viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(dataPos, v));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FIRST_ITEM_PLACEHOLDER) {
            return createFirstItemViewHolder(parent);
        } else if (viewType == TYPE_BOTTOM_LOADING) {
            return createBottomLoadingViewHolder(parent);
        } else if (viewType == TYPE_TOP_LOADING) {
            return createTopLoadingViewHolder(parent);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    /**
     * Get the data index corresponding the adapter position
     *
     * @param adapterPosition adapter position
     * @return data index
     */
    public int toDataPosition(int adapterPosition) {
        // Example: with slot 0 taken, adapter position 5 maps to data index 4; without it,
        // positions map unchanged.
        return (hasTopLoading() || hasFirstItemPlaceholder) ? (adapterPosition - 1) : adapterPosition;
    }

    public boolean hasBottomLoading() {
        return bottomLoadingEnabled;
    }

    public boolean hasTopLoading() {
        return topLoadingEnabled;
    }

    public boolean isBottomLoadingPosition(int position) {
        // Goes through getItemCount, which calls the subclass's getDataCount on every check.
        return position == (getItemCount() - 1) && hasBottomLoading();
    }

    public boolean isFirstItemPlaceholderPosition(int position) {
        return position == 0 && !hasTopLoading() && hasFirstItemPlaceholder;
    }

    public boolean isTopLoadingPosition(int position) {
        return position == 0 && hasTopLoading();
    }

    private void triggerTopLoad() {
        loadMoreListener.loadPreviousPage();
    }

    private void triggerBottomLoad() {
        loadMoreListener.loadNextPage();
    }

    private void dispatchItemClick(final int position, View view) {
        itemClickListener.onItemClick(view, position);
    }
}
