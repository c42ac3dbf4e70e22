// Stand-in for Radaee PDF's com.radaee.view.d_2 (vendor AAR, not served): a page layout, plain vertical as in a_2.
package com.radaee.view;

import android.content.Context;

public class d_2 extends a_2 {
    public d_2(Context context) {
        super(context);
    }
}
