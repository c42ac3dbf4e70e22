/*
 * Holds the styleable attribute arrays ActiveCallControlButton and ProfileTitleTextView as int[]
 * constants.
 */
package resources;

import com.attofficeathand.android.R;

public final class ResourceIds {
    public static final int[] ActiveCallControlButton = R.styleable.ActiveCallControlButton;
    public static final int[] ProfileTitleTextView = R.styleable.ProfileTitleTextView;
}
