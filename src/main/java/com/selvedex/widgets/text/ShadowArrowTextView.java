/*
 * Draws a text view on a filled, rounded rectangle with a drop shadow and a left-pointing
 * triangular arrow centered vertically on its left edge. At construction it reads colors and
 * sizes, derives the arrow's width from its height, and grows the padding so the text sits inside
 * the shape. onMeasure fits the rectangle bounds to the measured size, and onDraw paints the shape
 * and the arrow before the text. The view uses a software layer for the shadow layer set on its
 * paint.
 */
package com.selvedex.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources4.StyleableRes;

public class ShadowArrowTextView extends AppCompatTextView {
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_CORNER_RADIUS = 10;
    private static final int DEFAULT_SHADOW_RADIUS = 30;
    private static final int DEFAULT_ARROW_WIDTH = 30;
    /**
     * Arrow width as a share of its height. A 30 px height gives an 18 px wide triangle.
     */
    private static final float ARROW_SIZE_RATIO = 0.6f;

    /**
     * Horizontal depth of the arrow. It is derived in initAttributes and not read from attributes.
     */
    private int arrowWidth;

    private int fillColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private int shadowRadius = DEFAULT_SHADOW_RADIUS;
    private int cornerRadius = DEFAULT_CORNER_RADIUS;
    private int shadowDx = 2, shadowDy = 2;
    /**
     * Length of the arrow's base along the left edge, read from the arrowHeight attribute.
     */
    private int arrowHeight = DEFAULT_ARROW_WIDTH;

    private Paint paint;
    private RectF bounds;
    private Path arrowPath;

    public ShadowArrowTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void drawArrow(Canvas canvas) {
        // The tip sits at the shadow inset on the left, and the base lies arrowWidth to its right,
        // spanning arrowHeight around the vertical center. With shadowRadius 30, shadowDx 2,
        // arrowHeight 30, arrowWidth 18 and height 100, the tip is at (28, 50) and the base runs
        // from (46, 35) to (46, 65), which is where bounds.left lies.
        int centerY = getMeasuredHeight() / 2;
        int triangleHalfHeight = arrowHeight / 2;

        // The path object is reused across draws, so it is reset before each rebuild.
        arrowPath.reset();
        arrowPath.moveTo(shadowRadius * 1.f - shadowDx, centerY);
        arrowPath.lineTo(shadowRadius * 1.f - shadowDx + arrowWidth, centerY * 1.f + triangleHalfHeight);
        arrowPath.lineTo(shadowRadius * 1.f - shadowDx + arrowWidth, centerY * 1.f - triangleHalfHeight);
        arrowPath.lineTo(shadowRadius * 1.f - shadowDx, centerY);
        canvas.drawPath(arrowPath, paint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.ShadowArrowTextView);
            try {
                fillColor = a.getColor(StyleableRes.ShadowArrowTextView_fillColor, fillColor);
                shadowColor = a.getColor(StyleableRes.ShadowArrowTextView_shadowColor, shadowColor);

                // Offsets are read as whole pixels, and the field initializers serve as defaults
                // when attributes are absent.
                shadowRadius = a.getDimensionPixelOffset(StyleableRes.ShadowArrowTextView_shadowRadius, shadowRadius);
                shadowDx = a.getDimensionPixelOffset(StyleableRes.ShadowArrowTextView_shadowDx, shadowDx);
                shadowDy = a.getDimensionPixelOffset(StyleableRes.ShadowArrowTextView_shadowDy, shadowDy);
                arrowHeight = a.getDimensionPixelOffset(StyleableRes.ShadowArrowTextView_arrowHeight, arrowHeight);
                cornerRadius = a.getDimensionPixelOffset(StyleableRes.ShadowArrowTextView_cornerRadius, cornerRadius);
            } finally {
                a.recycle();
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Compute the height of the triangle
        arrowWidth = (int) (arrowHeight * ARROW_SIZE_RATIO);
        arrowPath = new Path();
        bounds = new RectF();

        // Padding grows by the shadow inset on each side, minus the shadow offset on the left and
        // top and plus it on the right and bottom, and the left side also gets arrowWidth. With
        // the defaults and arrowWidth 18, this adds 46 left, 28 top, 32 right and 32 bottom.
        setPadding(
                getPaddingLeft() + shadowRadius - shadowDx + arrowWidth,
                getPaddingTop() + shadowRadius - shadowDy,
                getPaddingRight() + (shadowRadius + shadowDx),
                getPaddingBottom() + shadowRadius + shadowDy
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn twice. The first pass draws the rectangle and the arrow with the
        // shadow, then the radius-0 pass draws the rectangle again without blur, so its fill
        // covers any arrow shadow that falls on it.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        drawArrow(canvas);
        paint.setShadowLayer(0, shadowDx, shadowDy, shadowColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        // The text is drawn last, on top of the shape.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds repeat the padding offsets, and the left edge starts where the arrow's base
        // ends. A 200 by 100 measure with the defaults and arrowWidth 18 gives left 46, top 28,
        // right 168 and bottom 68.
        bounds.left = arrowWidth * 1f + shadowRadius - shadowDx;
        bounds.top = shadowRadius * 1f - shadowDy;
        bounds.right = getMeasuredWidth() * 1f - shadowDx - shadowRadius;
        bounds.bottom = getMeasuredHeight() * 1f - shadowDy - shadowRadius;
    }
}
