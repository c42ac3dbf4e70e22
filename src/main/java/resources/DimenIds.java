/*
 * Exposes the dimension resource id icon_size as an int constant under its own name.
 */
package resources;

import com.attofficeathand.android.R;

public final class DimenIds {
    public static final int icon_size = R.dimen.icon_size;
}
