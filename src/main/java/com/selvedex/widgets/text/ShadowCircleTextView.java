/*
 * Draws centered text on a filled circle with a drop shadow and an optional outline ring, and
 * measures itself as a square. onMeasure records the text width with a private paint and picks the
 * side from the padding, the shadow space and, for AT_MOST specs, the text size. onDraw then sizes
 * the circle from the padding plus that recorded width, so measurement must run before drawing.
 * The setTextSize override keeps the private paint's text size in step.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources4.StyleableRes;

public class ShadowCircleTextView extends AppCompatTextView {
    private static int DEFAULT_STROKE_WIDTH = 0;
    private static int DEFAULT_PADDING = 30;
    private static int DEFAULT_SHADOW_RADIUS = 30;
    private static int DEFAULT_SHADOW_DX = 0;

    private int fillColor = Color.WHITE;
    /**
     * Space around the text. The circle's diameter is basePadding plus the text width, and each
     * side of the measured square starts from twice basePadding plus shadowRadius.
     */
    private int basePadding = DEFAULT_PADDING;

    private int strokeColor = Color.GRAY;
    private int shadowColor = Color.GRAY;
    private int strokeWidth = DEFAULT_STROKE_WIDTH;

    private int shadowRadius = DEFAULT_SHADOW_RADIUS;
    private int shadowDx = DEFAULT_SHADOW_DX, shadowDy = DEFAULT_SHADOW_DX;

    /**
     * Width of the current text in pixels. onMeasure sets it and onDraw reads it.
     */
    private int textWidth;
    private Paint paint;

    public ShadowCircleTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowCircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowCircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A private paint measures the text and draws the shapes. It is seeded with the view's
        // current text size in pixels.
        paint.setTextSize(getTextSize());

        // Software layer for the shadow layer drawn with the paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ShadowCircleTextView);
            try {
                fillColor = a.getColor(StyleableRes.ShadowCircleTextView_fillColor, fillColor);
                basePadding = a.getDimensionPixelOffset(StyleableRes.ShadowCircleTextView_padding, basePadding);
                strokeColor = a.getColor(StyleableRes.ShadowCircleTextView_strokeColor, strokeColor);
                shadowColor = a.getColor(StyleableRes.ShadowCircleTextView_shadowColor, shadowColor);
                strokeWidth = a.getDimensionPixelOffset(StyleableRes.ShadowCircleTextView_strokeWidth, strokeWidth);
                shadowRadius = a.getDimensionPixelOffset(StyleableRes.ShadowCircleTextView_shadowRadius, shadowRadius);
                shadowDx = a.getDimensionPixelOffset(StyleableRes.ShadowCircleTextView_shadowDx, shadowDx);
                shadowDy = a.getDimensionPixelOffset(StyleableRes.ShadowCircleTextView_shadowDy, shadowDy);
            } finally {
                a.recycle();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centered in the view, and its radius is half of basePadding plus the text
        // width. With basePadding 30 and text 40 px wide, the radius is 35.
        int cx = getWidth() >> 1;
        int cy = getHeight() >> 1;

        int radius = (basePadding + textWidth) >> 1;
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // The ring is drawn only for a positive stroke width, without a shadow, on a circle
        // strokeWidth beyond the fill's edge. With stroke width 4 its center line sits at
        // radius+4, so it spans radius+2 to radius+6.
        if (strokeWidth > 0) {
            paint.setStrokeWidth(strokeWidth);
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, radius + strokeWidth * 1.f, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Room for the padding plus the shadow on each side.
        int radius = basePadding + shadowRadius;
        // shadow space

        textWidth = (int) paint.measureText(getText().toString());
        int waveWidth = radius << 1; // padding + text + padding
        int waveHeight = radius << 1;

        // Only an AT_MOST spec adds content size: the text width goes to the width and the text
        // size to the height. Other modes use the spec size as given.
        if (widthMode == MeasureSpec.AT_MOST) {
            waveWidth += textWidth;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            waveHeight = (int) (waveHeight + getTextSize());
        }

        // The larger of the two candidates becomes both sides, so the view is always square and
        // may exceed a smaller spec. With AT_MOST for both, basePadding 30, shadowRadius 30, text
        // 40 px wide and text size 36, the width is 160 and the height 156, giving 160 by 160.
        int size = Math.max(
                widthMode == MeasureSpec.AT_MOST ? waveWidth : widthSize,
                heightMode == MeasureSpec.AT_MOST ? waveHeight : heightSize
        );
        setMeasuredDimension(size, size);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the measuring paint in step with the new text size.
        paint.setTextSize(size);
    }
}
