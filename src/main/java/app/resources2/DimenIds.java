/*
 * Holds the dimension resource id of the toolbar gap.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class DimenIds {
    public static final int toolbarGap = R.dimen.toolbar_gap;
}
