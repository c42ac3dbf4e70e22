// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.IconListItem (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

public class IconListItem implements ListItem {
    private final String label;
    private final Drawable icon;

    public IconListItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getSubLabel() {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
