/*
 * Draws a horizontal dashed line across the view's width. Dashes and gaps are each four
 * density-scaled pixels long, and the stroke is as thick as the view is tall. onSizeChanged
 * records the new size, sets the stroke width and requests a redraw, and onDraw skips drawing when
 * the width is 10 px or less.
 */
package com.selvedex.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.resources4.ResourceIds;

/**
 * 实现虚线的View
 *
 */
public class DotView extends View{

    private Paint paint;
    private int width;
    private int height;
    private int spacing;

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(ResourceIds.dotLineColor));

        // Converts 4 dp to pixels, rounded to the nearest pixel; for example, density 2.75 gives
        // 11.5, which truncates to 11.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(width > 10){
            int x = 0;
            while(x < width){
                canvas.drawLine(x,0, x + spacing, 0,paint);
                // Moves past one dash and one gap of equal length; with spacing 11 and width 100,
                // dashes start at 0, 22, 44, 66 and 88, and the last one runs past the edge.
                x += spacing * 2;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paint.setStrokeWidth(h);
        postInvalidate();
    }
}
