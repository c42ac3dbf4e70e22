// Stand-in for Radaee PDF's com.radaee.view.b_2 (vendor AAR, not served): a page layout, plain vertical as in a_2.
package com.radaee.view;

import android.content.Context;

public class b_2 extends a_2 {
    public b_2(Context context) {
        super(context);
    }

    /** Takes the page arrangement; this stand-in lays every page out singly. */
    public void T(int[] order, boolean[] single, boolean rtol, boolean cover) {
    }
}
