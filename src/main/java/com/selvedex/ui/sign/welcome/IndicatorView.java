/*
 * Draws a horizontal row of page-indicator dots, filling the dot at currentIndex with the active
 * paint and every other dot with the inactive paint, plus an optional ring on each. XML attributes
 * are read in the constructor and copied into four Paint objects by initPaints, so readAttributes
 * must run before initPaints. onMeasure sizes the view to fit the row plus the larger stroke
 * width, and onDraw centres the row in whatever space the view gets. setSize triggers a new
 * layout, while setIndicator only redraws.
 */
package com.selvedex.ui.sign.welcome;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class IndicatorView extends View {

    /**
     * Number of dots; it stays 0 until setSize is called, and with 0 the drawing loop draws
     * nothing.
     */
    private int size;
    /**
     * Index of the highlighted dot; an index outside 0..size-1 leaves every dot inactive because
     * no loop index matches it.
     */
    private int currentIndex;

    private float dotRadius;
    private float dotSpacing;

    private int activeColor;
    private int inactiveColor;

    private Paint activePaint;
    private Paint inactivePaint;

    private int activeStrokeColor;
    private int inactiveStrokeColor;

    private Paint activeStrokePaint;
    private Paint inactiveStrokePaint;

    private boolean activeHasStroke;
    private boolean inactiveHasStroke;

    private float activeStrokeWidth;
    private float inactiveStrokeWidth;

    /**
     * Without attributes every colour, radius and width keeps Java's zero default, so the paints
     * are transparent and the dots have zero radius; nothing in this class sets them afterwards.
     */
    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is size diameters plus size-1 gaps; for example 3 dots with radius 6 and
        // spacing 6 give 3*12 + 2*6 = 48 wide and 12 high.
        int width = (int) (size * dotRadius * 2 + dotSpacing * (size - 1));
        int height = (int) (dotRadius * 2);
        // When either stroke is enabled, the larger stroke width is added once to each axis, so
        // stroke widths of 6 turn 48x12 into 54x18.
        if (activeHasStroke || inactiveHasStroke) {
            width += Math.ceil(Math.max(activeStrokeWidth, inactiveStrokeWidth));
            height += Math.ceil(Math.max(activeStrokeWidth, inactiveStrokeWidth));
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the natural size, and UNSPECIFIED keeps
        // the natural size.
        if (MeasureSpec.EXACTLY == widthMode) {
            width = widthSize;
        } else if (MeasureSpec.AT_MOST == widthMode) {
            width = Math.min(width, widthSize);
        }

        if (MeasureSpec.EXACTLY == heightMode) {
            height = heightSize;
        } else if (MeasureSpec.AT_MOST == heightMode) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float totalWidth = size * dotRadius * 2 + dotSpacing * (size - 1);
        float w = getWidth();
        float h = getHeight();

        for (int i = 0; i < size; i++) {
            // The row is centred: its left edge sits at w/2 - totalWidth/2 and each dot moves
            // right by one diameter plus spacing; with w = 100 and the 48-wide row above, the
            // centres fall at 32, 50 and 68.
            float x = w / 2 - totalWidth / 2 + (dotRadius * 2 + dotSpacing) * i + dotRadius;
            float y = h / 2;
            Paint p = (i == currentIndex) ? activePaint : inactivePaint;
            canvas.drawCircle(x, y, dotRadius, p);

            boolean hasStroke = (i == currentIndex) ? activeHasStroke : inactiveHasStroke;
            if (hasStroke) {
                p = (i == currentIndex) ? activeStrokePaint : inactiveStrokePaint;
                // A stroke is drawn centred on its path, so shrinking the radius by half the
                // stroke width keeps the ring's outer edge at dotRadius; radius 6 with width 6
                // puts the path at 3 and covers 0 to 6.
                float r = dotRadius;
                if (i == currentIndex) {
                    r -= activeStrokeWidth / 2;
                } else if (i != currentIndex) {
                    r -= inactiveStrokeWidth / 2;
                }
                canvas.drawCircle(x, y, r, p);
            }
        }
    }

    /**
     * The dot count changes the measured width, so a new layout is requested along with the
     * redraw.
     */
    public void setSize(int size) {
        this.size = size;
        invalidate();
        requestLayout();
    }

    /**
     * Only the choice of paint depends on the index, so a redraw is enough; the index is not
     * range-checked.
     */
    public void setIndicator(int index) {
        this.currentIndex = index;
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by numeric index into the IndicatorView styleable, falling back to
        // fixed colours and 6 px for every dimension; the TypedArray is recycled in finally even
        // if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, com.selvedex.ui.R.styleable.IndicatorView);
        try {
            activeColor = a.getColor(2, Color.rgb(6, 132, 189));
            inactiveColor = a.getColor(6, Color.rgb(226, 226, 226));

            activeStrokeColor = a.getColor(4, Color.rgb(6, 132, 189));
            inactiveStrokeColor = a.getColor(8, Color.rgb(226, 226, 226));

            activeHasStroke = a.getBoolean(3, false);
            inactiveHasStroke = a.getBoolean(7, false);

            activeStrokeWidth = a.getDimension(5, 6);
            inactiveStrokeWidth = a.getDimension(9, 6);

            dotRadius = a.getDimension(1, 6);
            dotSpacing = a.getDimension(0, 6);
        } finally {
            a.recycle();
        }
    }

    /**
     * The paints copy the field values at creation time, so they reflect whatever readAttributes
     * set earlier; the dots use FILL and the rings use STROKE with their own width.
     */
    private void initPaints() {
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.FILL);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.FILL);

        activeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeStrokePaint.setColor(activeStrokeColor);
        activeStrokePaint.setStyle(Paint.Style.STROKE);
        activeStrokePaint.setStrokeWidth(activeStrokeWidth);
        inactiveStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveStrokePaint.setColor(inactiveStrokeColor);
        inactiveStrokePaint.setStyle(Paint.Style.STROKE);
        inactiveStrokePaint.setStrokeWidth(inactiveStrokeWidth);
    }
}
