/*
 * Republishes a handful of Android styleable attribute arrays from the app's generated R class as
 * public constants under one holder class.
 */
package app.resources3;

import com.attofficeathand.android.R;

public final class ResourceIds2 {
    /**
     * Each field holds the same array reference as its R.styleable source, not a copy.
     */
    public static final int[] BallooningBorderContainerView = R.styleable.BallooningBorderContainerView;
    public static final int[] CirclePagerIndicator = R.styleable.CirclePagerIndicator;
    public static final int[] IndicatorView = R.styleable.IndicatorView;
    public static final int[] RcvLocalVideoView = R.styleable.RcvLocalVideoView;
    public static final int[] RcvParticipantView = R.styleable.RcvParticipantView;
    public static final int[] SearchFilterView = R.styleable.SearchFilterView;
    public static final int[] dropDownPreference = R.styleable.dropDownPreference;
}
