/*
 * Exposes the styleable attribute array RcvParticipantIndicatorView as an int[] constant.
 */
package resources;

import com.attofficeathand.android.R;

public final class Styleables {
    public static final int[] RcvParticipantIndicatorView = R.styleable.RcvParticipantIndicatorView;
}
