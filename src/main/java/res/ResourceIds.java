/*
 * Exposes the styleable attribute array RcvShareCameraView as an int[] constant.
 */
package res;

import com.attofficeathand.android.R;

public final class ResourceIds {
    public static final int[] RcvShareCameraView = R.styleable.RcvShareCameraView;
}
