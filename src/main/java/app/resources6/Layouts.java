/*
 * Layout resource ids of the filter spinner's item and dropdown item.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Layouts {
    public static final int filterSpinnerItem = R.layout.filter_spinner_item;
    public static final int filterSpinnerDropdownItem = R.layout.filter_spinner_dropdown_item;
}
