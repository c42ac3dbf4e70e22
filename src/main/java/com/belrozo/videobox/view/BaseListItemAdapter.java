/*
 * Count and item lookup read the shared items list, so subclasses fill that list and the adapter
 * reflects it on the next count.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.ListItem;

/**
 * A list adapter over ListItem rows; subclasses make each row's view.
 */
public abstract class BaseListItemAdapter<T extends ListItem> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items = new ArrayList<>();

    public BaseListItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift when items are inserted or removed.
        return position;
    }
}
