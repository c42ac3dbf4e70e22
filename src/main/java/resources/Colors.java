/*
 * Holds two colour resource ids, defaultBubbleColor and tagDefaultColor, under their own names.
 */
package resources;

import com.attofficeathand.android.R;

public final class Colors {
    public static final int defaultBubbleColor = R.color.defaultBubbleColor;
    public static final int tagDefaultColor = R.color.tagDefaultColor;
}
