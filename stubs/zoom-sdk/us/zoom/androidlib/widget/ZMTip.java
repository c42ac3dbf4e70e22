// Stand-in for the Zoom SDK's us.zoom.androidlib.widget.ZMTip (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ZMTip extends FrameLayout {
    private int borderColor;
    private int overlyingType;

    public ZMTip(Context context) {
        super(context);
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setOverlyingType(int type) {
        overlyingType = type;
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        setElevation(radius);
    }
}
