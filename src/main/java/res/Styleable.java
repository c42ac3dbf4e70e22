/*
 * Exposes the styleable attribute array RcvScreenSharingPreviewView as an int[] constant.
 */
package res;

import com.attofficeathand.android.R;

public final class Styleable {
    public static final int[] RcvScreenSharingPreviewView = R.styleable.RcvScreenSharingPreviewView;
}
