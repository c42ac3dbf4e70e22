/*
 * Holds the colour resource id of the clear button, copied from the app's R class.
 */
package app.resources;

import com.attofficeathand.android.R;

public final class AppResourceIds {
    public static final int clearButtonColor = R.color.clear_button_color;
}
