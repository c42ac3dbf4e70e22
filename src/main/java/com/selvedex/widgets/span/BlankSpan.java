/*
 * Replaces the text it covers with nothing: it reports zero width and draws nothing, so the
 * covered characters stay in the text but take no space and are not shown.
 */
package com.selvedex.widgets.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BlankSpan extends ReplacementSpan {

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                @Nullable Paint.FontMetricsInt fm) {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
              int top, int y, int bottom, @NonNull Paint paint) {

    }
}
