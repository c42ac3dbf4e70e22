/*
 * Text span that sets one fixed typeface on the paint for both drawing and measuring, so measured
 * glyph widths match what is drawn.
 */
package app.ui.feedback;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 自定义字体的span <br/>
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    TypefaceSpan(Typeface type) {
        this.typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
    }

}
