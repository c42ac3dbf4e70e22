/*
 * View ids of the filter text view and the filter icon view.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Ids {
    public static final int filterTextView = R.id.filterTextView;
    public static final int filterIconView = R.id.filterIconView;
}
