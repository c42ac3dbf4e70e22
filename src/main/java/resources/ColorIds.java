/*
 * Exposes the colour resource id neutral08 as an int constant under its own name.
 */
package resources;

import com.attofficeathand.android.R;

public final class ColorIds {
    public static final int neutral08 = R.color.neutral08;
}
