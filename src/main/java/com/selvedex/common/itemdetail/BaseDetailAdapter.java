/*
 * Base RecyclerView adapter that leaves row creation and binding to subclasses and attaches one
 * shared click listener to every bound row. Item count and item id are 0 unless a subclass
 * overrides them.
 */
package com.selvedex.common.itemdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 1;
    protected Context context;
    protected LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    /**
     * Reports the row's parent and the row view; position and id are always passed as 0.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick((ViewGroup) view.getParent(), view, 0, 0);
            }
        }
    };

    public BaseDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
        // Set on every bind, including any non-item rows such as headers that a subclass produces.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Subclasses must override this for any rows to appear.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener {
        void onItemClick(ViewGroup container, View view, int position, long id);
    }
}
