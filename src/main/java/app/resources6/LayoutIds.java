/*
 * Layout resource ids of the two footer_empty layouts: the description one and the image one.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class LayoutIds {
    public static final int footer_empty_description = R.layout.footer_empty_description;
    public static final int footer_empty_image = R.layout.footer_empty_image;
}
