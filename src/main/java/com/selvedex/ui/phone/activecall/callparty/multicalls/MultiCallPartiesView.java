/*
 * RecyclerView that lists the parties of several calls in a vertical list. The adapter is built on
 * the first setParticipants call and takes the click listener stored before then. Later
 * setParticipants calls only redraw that adapter, and refreshItem redraws a single row.
 */
package com.selvedex.ui.phone.activecall.callparty.multicalls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.OnItemClickListener;

public class MultiCallPartiesView extends RecyclerView {
    private MultiCallPartyAdapter adapter;
    private OnItemClickListener itemClickListener;

    public MultiCallPartiesView(Context context) {
        this(context, null);
    }

    public MultiCallPartiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCallPartiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    private void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The partyInfo passed on later calls is not used: the adapter keeps the object from the first
     * call, so only changes made to that first object show up.
     */
    public void setParticipants(MultiCallPartyInfo partyInfo) {
        if (adapter == null) {
            adapter = new MultiCallPartyAdapter(partyInfo);
            // A listener set after this first call is stored but never handed to the adapter.
            if (itemClickListener != null) {
                adapter.setOnItemClickListener(itemClickListener);
            }
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position, boolean isActive) {
        // For an active row, true is delivered as a payload to the adapter's bind, allowing a
        // partial update; for example, refreshItem(2, true) calls notifyItemChanged(2, true).
        // Without a payload the row is rebound in full.
        if (isActive) {
            adapter.notifyItemChanged(position, isActive);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
