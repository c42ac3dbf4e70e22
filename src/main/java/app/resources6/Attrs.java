/*
 * Holds the theme attribute id of the filter spinner's style.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Attrs {
    public static final int filterSpinnerStyle = R.attr.filterSpinnerStyle;
}
