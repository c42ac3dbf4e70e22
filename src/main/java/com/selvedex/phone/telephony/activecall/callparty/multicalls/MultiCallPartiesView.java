/*
 * Vertical list of the calls in progress, backed by a MultiCallPartiesAdapter created on the first
 * setDataSource call. Item clicks and per-item refreshes are routed to that adapter. So
 * setOnItemClickListener must come before the first setDataSource, and refreshItem only after it.
 */
package com.selvedex.phone.telephony.activecall.callparty.multicalls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.OnItemClickListener;

/**
 * This class describes how to display multi calls.
 */
public class MultiCallPartiesView extends RecyclerView {
    private MultiCallPartiesAdapter adapter;
    private OnItemClickListener listener;

    public MultiCallPartiesView(Context context) {
        this(context, null);
    }

    public MultiCallPartiesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCallPartiesView(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    private void initLayoutManager() {
        // LinearLayoutManager defaults to vertical orientation, giving one call per row.
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * According to the multi-calls list to construct the items.
     *
     * @param dataSource Calls list.
     */
    public void setDataSource(MultiCallPartyList dataSource) {
        if (adapter == null) {
            adapter = new MultiCallPartiesAdapter(dataSource);
            if (listener != null) {
                adapter.setItemClickListener(listener);
            }
            setAdapter(adapter);
        } else {
            // Later calls ignore the passed list and only redraw from the list given the first
            // time, so that list must be updated in place.
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int index, boolean isDurationChanged) {
        if (isDurationChanged) {
            // Passing the flag as a payload makes the adapter refresh only that row's call state
            // instead of rebinding it fully.
            adapter.notifyItemChanged(index, isDurationChanged);
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
