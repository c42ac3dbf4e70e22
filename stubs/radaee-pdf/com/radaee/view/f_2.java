// Stand-in for Radaee PDF's com.radaee.view.f_2 (vendor AAR, not served): a page of a layout.
package com.radaee.view;

import pdfview.PageView;

public class f_2 extends PageView {
    public f_2(int pageno) {
        super(pageno);
    }
}
