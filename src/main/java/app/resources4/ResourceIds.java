/*
 * Colour resource ids from the app's R class for the dot line and the default ripple.
 */
package app.resources4;

import com.attofficeathand.android.R;

public final class ResourceIds {
    public static final int dotLineColor = R.color.dot_line_color;
    public static final int rippleDefaultColor = R.color.ripple_default_color;
}
