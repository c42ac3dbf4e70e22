/*
 * View ids of the empty footer's title, content and button.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class ViewIds {
    public static final int footer_empty_title = R.id.footer_empty_title;
    public static final int footer_empty_content = R.id.footer_empty_content;
    public static final int footer_empty_button = R.id.footer_empty_button;
}
