// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.ListItem (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

public interface ListItem {
    String getLabel();

    String getSubLabel();

    boolean isSelected();
}
