package com.selvedex.widgets.span;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

/** Colours the text of a quoted block. */
final class QuoteBlockHelper {
    private QuoteBlockHelper() {
    }

    static void applyTextColor(Spannable text, int start, int end, int color) {
        text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
