/*
 * The constant TextStyle points at the style Chat_DateTextStyle, not at a style named TextStyle.
 */
package resources;

import com.attofficeathand.android.R;

public final class Styles {
    public static final int TextStyle = R.style.Chat_DateTextStyle;
}
