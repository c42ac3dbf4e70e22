/*
 * Theme attribute ids of the chat toolbar's background and colour, to be resolved against the
 * current theme.
 */
package app.resources5;

import com.attofficeathand.android.R;

public final class AttributeResources {
    public static final int toolbarBackground = R.attr.chatToolbarBackground;
    public static final int toolbarColor = R.attr.chatToolbarColor;
}
