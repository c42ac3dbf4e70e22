package util;

import android.content.Context;
import android.util.TypedValue;

/** Density-independent pixels to pixels. */
public final class Units {

    private Units() {
    }

    public static int toPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
