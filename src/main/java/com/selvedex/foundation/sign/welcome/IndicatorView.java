/*
 * Draws a row of count circles centred in the view, with the dot at selectedIndex in the selected
 * colour and the rest in the unselected colour, each optionally ringed by a stroke. The two- and
 * three-argument constructors read colours, stroke flags, widths, radius and spacing from styled
 * attributes, and every constructor then builds the four Paints from those fields. onMeasure sizes
 * the view to the row, and onDraw places the circles with the same width formula. Callers set the
 * dot count with setSize and move the highlight with setIndicator.
 */
package com.selvedex.foundation.sign.welcome;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.resources3.ResourceIds2;

public final class IndicatorView extends View {

    @ColorInt
    private int selectedColor;

    @ColorInt
    private int unselectedColor;

    @ColorInt
    private int selectedStrokeColor;

    @ColorInt
    private int unselectedStrokeColor;

    private boolean selectedStrokeVisible;

    private boolean unselectedStrokeVisible;

    private float selectedStrokeWidth;

    private float unselectedStrokeWidth;

    private float radius;

    private float spacing;

    /**
     * Starts at zero, so onDraw draws nothing until setSize is called.
     */
    private int count;

    /**
     * Starts at zero, so the first dot is highlighted until setIndicator moves it; an index
     * outside zero to count minus one leaves every dot unselected.
     */
    private int selectedIndex;

    private Paint selectedPaint;

    private Paint unselectedPaint;

    private Paint selectedStrokePaint;

    private Paint unselectedStrokePaint;

    /**
     * Each Paint copies the field values at this moment, so readAttributes has to run before this
     * method.
     */
    private void initPaints() {
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setStyle(Paint.Style.FILL);

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setStyle(Paint.Style.FILL);

        selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedStrokePaint.setColor(selectedStrokeColor);
        selectedStrokePaint.setStyle(Paint.Style.STROKE);
        selectedStrokePaint.setStrokeWidth(selectedStrokeWidth);

        unselectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedStrokePaint.setColor(unselectedStrokeColor);
        unselectedStrokePaint.setStyle(Paint.Style.STROKE);
        unselectedStrokePaint.setStrokeWidth(unselectedStrokeWidth);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // The literal indexes below are positions in the ResourceIds2.IndicatorView array; the
        // 6.0f defaults are raw pixels, while getDimension returns XML values already in pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds2.IndicatorView);
        try {
            selectedColor = array.getColor(
                    2,
                    Color.rgb(6, 132, 189));

            unselectedColor = array.getColor(
                    6,
                    Color.rgb(226, 226, 226));

            selectedStrokeColor = array.getColor(
                    4,
                    Color.rgb(6, 132, 189));

            unselectedStrokeColor = array.getColor(
                    8,
                    Color.rgb(226, 226, 226));

            selectedStrokeVisible = array.getBoolean(
                    3,
                    false);

            unselectedStrokeVisible = array.getBoolean(
                    7,
                    false);

            selectedStrokeWidth = array.getDimension(
                    5,
                    6.0f);

            unselectedStrokeWidth = array.getDimension(
                    9,
                    6.0f);

            radius = array.getDimension(
                    1,
                    6.0f);

            spacing = array.getDimension(
                    0,
                    6.0f);
        } finally {
            // Recycling in finally returns the TypedArray even if a getter throws.
            array.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Count diameters plus count minus one gaps; count 3, radius 6 and spacing 6 give 36 + 12
        // = 48.
        float indicatorWidth = (count * radius * 2) + (count - 1) * spacing;
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < count; i++) {
            // Row's left edge plus i steps of diameter plus spacing plus one radius; in a 100 px
            // view the example gives centres 32, 50 and 68.
            float left = width / 2 - indicatorWidth / 2 + i * (radius * 2 + spacing) + radius;
            float top = height / 2;
            canvas.drawCircle(left, top, radius, i == selectedIndex ? selectedPaint : unselectedPaint);
            if (i == selectedIndex ? selectedStrokeVisible : unselectedStrokeVisible) {
                Paint paint = (i == selectedIndex ? selectedStrokePaint : unselectedStrokePaint);
                // Shrinking the radius by half the stroke width puts the stroke's outer edge on
                // the dot's edge, so radius 6 with stroke 6 draws a ring of radius 3 covering 0 to
                // 6.
                float strokeRadius = radius - (i == selectedIndex ? selectedStrokeWidth / 2 : i != selectedIndex ? unselectedStrokeWidth / 2 : 0);
                canvas.drawCircle(left, top, strokeRadius, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = (int) ((count * radius * 2) + (count - 1) * spacing);
        int measuredHeight = (int) (radius * 2);
        // The larger stroke width, rounded up, is added to both sizes when either ring shows; the
        // example becomes 54 by 18.
        if (selectedStrokeVisible || unselectedStrokeVisible) {
            measuredWidth += Math.ceil(Math.max(selectedStrokeWidth, unselectedStrokeWidth));
            measuredHeight += Math.ceil(Math.max(selectedStrokeWidth, unselectedStrokeWidth));
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
        // keeps the content size.
        if (MeasureSpec.EXACTLY == widthMode) {
            measuredWidth = widthSize;
        } else if (MeasureSpec.AT_MOST == widthMode) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        if (MeasureSpec.EXACTLY == heightMode) {
            measuredHeight = heightSize;
        } else if (MeasureSpec.AT_MOST == heightMode) {
            measuredHeight = Math.min(measuredHeight, heightSize);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setIndicator(int position) {
        selectedIndex = position;
        // Only the highlight moves, so a redraw is enough.
        invalidate();
    }

    public void setSize(int size) {
        count = size;
        invalidate();
        // Measured width depends on count, so layout is requested too.
        requestLayout();
    }

    public IndicatorView(Context context) {
        super(context);
        // Skips readAttributes, so colours, widths, radius and spacing keep their zero defaults.
        initPaints();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }
}
