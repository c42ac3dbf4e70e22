/*
 * Holds an attribute id, not a colour, so it must be resolved against a theme before use.
 */
package resources;

import com.attofficeathand.android.R;

public final class ChatColorIds {
    public static final int unsentTextColor = R.attr.unsentTextColor;
}
