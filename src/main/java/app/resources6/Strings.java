/*
 * Holds the string resource id of the filter title with a count.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Strings {
    public static final int filterTitleWithCount = R.string.filterTitleWithCount;
}
