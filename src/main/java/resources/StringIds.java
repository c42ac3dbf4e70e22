/*
 * Holds string resource ids under their resource names, for a warning, a highlighted description
 * and switch states.
 */
package resources;

import com.attofficeathand.android.R;

public final class StringIds {
    public static final int circle_warning_fill = R.string.circle_warning_fill;
    public static final int highlighted_description = R.string.highlighted_description;
    /**
     * The switch strings come in four: on and off, each with and without a _with_summary form.
     */
    public static final int switch_off = R.string.switch_off;
    public static final int switch_off_with_summary = R.string.switch_off_with_summary;
    public static final int switch_on = R.string.switch_on;
    public static final int switch_on_with_summary = R.string.switch_on_with_summary;
}
