// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.LayoutListAdapter (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list adapter that inflates getLayoutId() for each item and hands it to bindView. */
public abstract class LayoutListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private boolean showSelected;

    public LayoutListAdapter(Context context, boolean showSelected) {
        this.context = context;
        this.showSelected = showSelected;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, T item);

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public T getItem(int position) { return items.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        bindView(view, getItem(position));
        return view;
    }
}
