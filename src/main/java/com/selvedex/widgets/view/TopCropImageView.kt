package com.selvedex.widgets.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.attofficeathand.android.R

class TopCropImageView : AppCompatImageView {

    private var scaleRatio = 1f

    /**
     * a view that scales its height by the drawable's aspect ratio and uses a matrix to match the view's size
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // MATRIX scale type makes the drawable follow the imageMatrix that setFrame builds.
        scaleType = ImageView.ScaleType.MATRIX
        if (attrs != null) {
            // obtain from styled attributes
            val ta = context.obtainStyledAttributes(attrs, R.styleable.TopCropImageView)
            try {
                scaleRatio = ta.getFloat(R.styleable.TopCropImageView_scaleRatio, scaleRatio)
            } finally {
                ta.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // make height of the view based on aspect ratio of drawable
        val realHeight = (w * (drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth) * scaleRatio).toInt()
        val h = realHeight + paddingTop + paddingBottom
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec)))
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        super.setFrame(l, t, r, b)
        // scale the drawable from the top-left corner so that it covers the view
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val dw = drawable.intrinsicWidth
        val dh = drawable.intrinsicHeight
        // Cross-multiplying compares aspect ratios without dividing. A relatively wider drawable
        // is scaled to the height, otherwise to the width, so both sides are covered. Example: a
        // 100x50 view with a 200x200 drawable scales by 0.5 to 100x100, and the lower 50px is cut
        // off.
        val scale = if (dw * h > w * dh) {
            h.toFloat() / dh.toFloat()
        } else {
            w.toFloat() / dw.toFloat()
        }
        val m = Matrix()
        m.setScale(scale, scale)
        imageMatrix = m
        return true
    }
}
