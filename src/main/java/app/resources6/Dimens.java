/*
 * Holds the dimension resource id of the snack item icon size.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Dimens {
    public static final int snackItemIconSize = R.dimen.snack_item_icon_size;
}
