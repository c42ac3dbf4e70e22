/*
 * Holds the style resource id Meeting_Dialog under the name Dialog.
 */
package app.resources2;

import com.attofficeathand.android.R;

public final class StyleRes {
    public static final int Dialog = R.style.Meeting_Dialog;
}
