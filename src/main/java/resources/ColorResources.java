/*
 * Exposes the colour resource id toolbarDefaultColor as an int constant under its own name.
 */
package resources;

import com.attofficeathand.android.R;

public final class ColorResources {
    public static final int toolbarDefaultColor = R.color.toolbarDefaultColor;
}
