/*
 * Fills its whole area with a top-to-bottom linear gradient between two colors. setColor stores
 * the colors and invalidates. onDraw builds a new shader from the current measured height on every
 * pass, so new colors or sizes appear on the next draw.
 */
package com.selvedex.message.messages.conversation.postitem

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class MashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var startColor = 0
    private var endColor = 0

    private val paint = Paint()

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.shader = LinearGradient(0F, 0F, 0F, measuredHeight.toFloat(),
            intArrayOf(startColor, endColor), floatArrayOf(0F, 1F), Shader.TileMode.CLAMP)
        canvas.drawRect(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
    }

    /**
     * This passes 0 as the start color, which as an ARGB int is fully transparent, so the gradient
     * fades in from transparent.
     */
    fun setColor(endColorRes: Int) {
        setColor(0, endColorRes)
    }

    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        invalidate()
    }

}
