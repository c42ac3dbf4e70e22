// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.QuickSearchListView (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class QuickSearchListView extends ListView {
    public QuickSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An adapter whose items are grouped by the first letter of their sort key. */
    public abstract static class QuickSearchAdapter extends BaseAdapter {
        public abstract String getItemSortKey(Object item);
    }
}
