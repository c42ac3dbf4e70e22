/*
 * Holds two drawable ids for an edit-text background, a normal one and an invalid one, under their
 * resource names.
 */
package resources;

import com.attofficeathand.android.R;

public final class DrawableIds {
    public static final int edit_text_background = R.drawable.edit_text_background;
    public static final int edit_text_invalid_background = R.drawable.edit_text_invalid_background;
}
