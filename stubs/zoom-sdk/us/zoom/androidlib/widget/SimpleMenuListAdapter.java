// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.SimpleMenuListAdapter (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Shows each item's label, with the selected-mark drawable at the end of the selected one. */
public class SimpleMenuListAdapter<T extends SimpleMenuItem> extends LayoutListAdapter<T> {
    private final int selectedDrawable;

    public SimpleMenuListAdapter(Context context, int selectedDrawable, String title) {
        super(context, true);
        this.selectedDrawable = selectedDrawable;
    }

    @Override
    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void bindView(View view, T item) {
        TextView text = view.findViewById(android.R.id.text1);
        text.setText(item.getLabel());
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.isSelected() ? selectedDrawable : 0, 0);
    }
}
