package com.mitanix.dimelosdk.utilities;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The carousel's layout manager: a linear one whose height follows the tallest card shown. */
public class DMXCustomLinearLayoutManager extends LinearLayoutManager {

    private final RecyclerView recycler;

    public DMXCustomLinearLayoutManager(Context context, RecyclerView recycler, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recycler = recycler;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return recycler.getAdapter() != null;
    }
}
