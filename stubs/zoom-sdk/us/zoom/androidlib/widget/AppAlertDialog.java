// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.AppAlertDialog (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.content.Context;

public class AppAlertDialog {
    public static class Builder extends ZMAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
