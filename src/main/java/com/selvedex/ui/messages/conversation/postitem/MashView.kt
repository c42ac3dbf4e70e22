/*
 * Paints a vertical linear gradient over the whole view, from `startColor` at the top edge to
 * `endColor` at the bottom. `setColors` stores both colours and invalidates, so `onDraw` rebuilds
 * the shader for the current measured size. `setColor` fades from transparent to a single colour.
 * Both colours start at 0, so the view draws nothing visible until a colour is set.
 */
package com.selvedex.ui.messages.conversation.postitem

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class MashView : View {

    // [UPPER, LOWER]
    private var startColor: Int
    private var endColor: Int
    private var paint: Paint

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Chains to the three-argument constructor with `defStyleAttr` 0; `init` runs for every
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    init {
        startColor = 0
        endColor = 0
        paint = Paint()
    }

    fun setColor(color: Int) {
        // For example, `setColor(red)` paints transparent at the top fading to red at the bottom.
        setColors(Color.TRANSPARENT, color)
    }

    fun setColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shader is rebuilt on each draw so it follows the current measured height. `CLAMP`
        // holds the end colours beyond the range, while the rectangle spans exactly from 0 to the
        // height.
        paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            measuredHeight.toFloat(),
            intArrayOf(startColor, endColor),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
    }
}
