/*
 * Holds a single constant, the id of the icon_item menu resource.
 */
package app.resources5;

import com.attofficeathand.android.R;

public final class LayoutResources {
    public static final int layoutRes = R.menu.icon_item;
}
