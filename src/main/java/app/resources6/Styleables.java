/*
 * The FilterSpinner styleable array and the index of each of its four attributes, used to read a
 * FilterSpinner's XML attributes from a TypedArray. Each index points into the FilterSpinner
 * array.
 */
package app.resources6;

import com.attofficeathand.android.R;

public final class Styleables {
    public static final int[] FilterSpinner = R.styleable.FilterSpinner;
    public static final int FilterSpinner_accessibilitySuffix = R.styleable.FilterSpinner_accessibilitySuffix;
    public static final int FilterSpinner_entries = R.styleable.FilterSpinner_entries;
    public static final int FilterSpinner_fontIcons = R.styleable.FilterSpinner_fontIcons;
    public static final int FilterSpinner_values = R.styleable.FilterSpinner_values;
}
