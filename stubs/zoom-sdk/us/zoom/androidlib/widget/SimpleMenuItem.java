// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.SimpleMenuItem (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

public class SimpleMenuItem extends IconListItem {
    private boolean selected;

    public SimpleMenuItem(String label, Drawable icon) {
        super(label, icon);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
