/*
 * Exposes the colour resource id link_text_color as an int constant under its own name.
 */
package resources;

import com.attofficeathand.android.R;

public final class ColorRes {
    public static final int link_text_color = R.color.link_text_color;
}
