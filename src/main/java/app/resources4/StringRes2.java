/*
 * String resource ids from the app's R class for the clear button's description and icon, a
 * missing header's description, the selected mark icon and an unselectable contact's description.
 */
package app.resources4;

import com.attofficeathand.android.R;

public final class StringRes2 {
    public static final int clear_button_description = R.string.clear_button_description;
    public static final int clear_button_icon = R.string.clear_button_icon;
    public static final int missing_header_description = R.string.missing_header_description;
    public static final int selectedMarkIcon = R.string.selected_mark_icon;
    public static final int unselectableContactDescription = R.string.unselectable_contact_description;
}
