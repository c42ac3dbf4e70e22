/*
 * Draws a speech-bubble outline from one shared Path, filling it first and then stroking it. The
 * outline is a rounded rectangle that is pulled in from one side, so a triangular tip can stick
 * out there. The position, corner, tip and angle setters rebuild the Path through buildPath only
 * when their value changes, and onBoundsChange rebuilds it for new bounds, so draw just replays
 * the cached Path. The tip's base width comes from tipHeight and vertexAngle. The tip's centre
 * along the side comes from tipOffset, clamped so the triangle stays between the two corner
 * curves.
 */
package com.selvedex.uikit.view.bubble

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.tan

class BubbleDrawable : Drawable() {

    /**
     * Side of the body that carries the tip; NONE gives a plain rounded rectangle. The integer
     * values let a side be picked from a plain Int through fromValue.
     */
    enum class AnchorPosition(val value: Int) {

        NONE(0),
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4);

        companion object {
            private val byValue = AnchorPosition.values().associateBy(AnchorPosition::value)

            /**
             * Map lookup, so a null argument or any integer outside 0..4 (for example 7) returns
             * null instead of throwing.
             */
            fun fromValue(type: Int?) = byValue[type]
        }
    }

    /**
     * Outline paint; init makes it a dithered stroke with round caps and joins.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val defaultStrokeWidth = 10f

    @ColorInt
    private val defaultStrokeColor: Int = Color.rgb(255, 255, 255)

    @ColorInt
    private val defaultFillColor: Int = Color.rgb(0, 0, 0)

    /**
     * Private, so it changes only through setAnchor; a new side moves both the body and the tip,
     * so the Path is rebuilt.
     */
    private var position = AnchorPosition.NONE
        set(value) {
            if (field != value) {
                field = value
                buildPath()
                invalidateSelf()
            }
        }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused on every rebuild: buildPath resets and refills it, and draw only reads it.
     */
    private val path = Path()

    /**
     * Only the Paint depends on the colour, so the setter updates fillPaint and redraws without
     * touching the Path.
     */
    @ColorInt
    var fillColor = defaultFillColor
        set(value) {
            if (field != value) {
                field = value
                fillPaint.color = value
                invalidateSelf()
            }
        }

    @ColorInt
    var strokeColor = defaultStrokeColor
        set(value) {
            if (field != value) {
                field = value
                strokePaint.color = value
                invalidateSelf()
            }
        }

    /**
     * buildPath insets the body by half of this width, so the stroke, which is centred on the
     * Path, stays inside the bounds.
     */
    var strokeWidth = defaultStrokeWidth
        set(value) {
            if (field != value) {
                field = value
                strokePaint.strokeWidth = value
                invalidateSelf()
            }
        }

    /**
     * Length cut from each corner on both edges; the cut is bridged by a quadratic curve whose
     * control point is the sharp corner, so 0 gives square corners.
     */
    var cornerRadius = 0f
        set(value) {
            if (field != value) {
                field = value
                buildPath()
                invalidateSelf()
            }
        }

    /**
     * How far the tip's apex sticks out past the body; buildPath gives up this much body space on
     * the anchored side.
     */
    var tipHeight = 0f
        set(value) {
            if (field != value) {
                field = value
                buildPath()
                invalidateSelf()
            }
        }

    /**
     * In radians; the default PI/2 makes a right-angled tip whose base is twice its height.
     */
    var vertexAngle = Math.PI.toFloat() / 2
        set(value) {
            if (field != value) {
                // Both ends are accepted, and 0 gives a zero-width tip. A rejected value throws
                // IllegalArgumentException and leaves the old angle in place.
                require(!(value > Math.PI || value < 0f)) {
                    "the anchor triangle's vertex angle must in range of (0..PI), but currently is $value"
                }
                field = value
                buildPath()
                invalidateSelf()
            }
        }

    /**
     * Distance from the top edge (LEFT/RIGHT) or left edge (TOP/BOTTOM) of the inset body to the
     * tip's centre.
     */
    private var tipOffset = 0f
        set(value) {
            if (field != value) {
                field = value
                buildPath()
                invalidateSelf()
            }
        }

    /**
     * Property initialisers assign the backing fields without running the setters, so the Paints
     * must be given the default colour and width here.
     */
    init {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = defaultStrokeColor
        strokePaint.isDither = true
        strokePaint.strokeWidth = defaultStrokeWidth
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeJoin = Paint.Join.ROUND

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = defaultFillColor
    }

    /**
     * Base of an isosceles triangle is 2·height·tan(angle/2); height 20 at PI/2 gives
     * 2·20·tan(PI/4) = 40.
     */
    fun computeTipBaseWidth(): Float = 2 * tipHeight * tan((vertexAngle / 2).toDouble()).toFloat()

    // Rebuilds the rounded outline, with the anchor triangle on the selected side clamped between the corners.
    private fun buildPath() {
        // Clears the previous outline, since the same Path object is refilled.
        path.reset()
        // Works on a copy so the insets below never change the Drawable's own bounds, which later
        // rebuilds read again.
        val bounds = Rect(bounds)
        // Strokes are centred on the Path, so width 10 pulls every edge in by 5 pixels; odd widths
        // are truncated by toInt.
        bounds.inset((strokeWidth / 2).toInt(), (strokeWidth / 2).toInt())
        // Each anchored case shrinks the body along the tip's axis by tipHeight/2 on both edges,
        // then shifts it away from the tip by tipHeight/2. For LEFT with bounds 0..100 and
        // tipHeight 20, this gives 10..90 and then 20..100, leaving a 20-pixel strip for the
        // triangle.
        when (position) {
            AnchorPosition.LEFT -> {
                bounds.inset((tipHeight / 2).toInt(), 0)
                bounds.offset((tipHeight / 2).toInt(), 0)
            }

            AnchorPosition.TOP -> {
                bounds.inset(0, (tipHeight / 2).toInt())
                bounds.offset(0, (tipHeight / 2).toInt())
            }

            AnchorPosition.RIGHT -> {
                bounds.inset((tipHeight / 2).toInt(), 0)
                bounds.offset(-(tipHeight / 2).toInt(), 0)
            }

            AnchorPosition.BOTTOM -> {
                bounds.inset(0, (tipHeight / 2).toInt())
                bounds.offset(0, -(tipHeight / 2).toInt())
            }

            else -> {
            }
        }
        // Starts just above the bottom-left corner; the outline then runs up the left side, across
        // the top, down the right side and back along the bottom.
        path.moveTo(bounds.left.toFloat(), bounds.bottom - cornerRadius)

        // The tip is drawn only if the side is longer than the base plus both radii; height 100,
        // radius 10 and base 40 pass, because 100 > 60.
        if (position == AnchorPosition.LEFT && bounds.height() > computeTipBaseWidth() + cornerRadius * 2) {
            // Clamps the tip centre to [top+radius+base/2, bottom−radius−base/2]; with those
            // numbers the range is 30..70, so offset 5 gives 30, 90 gives 70 and 50 stays 50.
            val tipY = when {
                bounds.top + tipOffset < bounds.top + cornerRadius + computeTipBaseWidth() / 2 -> {
                    bounds.top + cornerRadius + computeTipBaseWidth() / 2
                }

                bounds.top + tipOffset > bounds.bottom - cornerRadius - computeTipBaseWidth() / 2 -> {
                    bounds.bottom - cornerRadius - computeTipBaseWidth() / 2
                }

                else -> {
                    bounds.top + tipOffset
                }
            }
            // The path travels upward, so it reaches the lower base corner first, goes out to the
            // apex tipHeight to the left at tipY, then returns to the upper base corner.
            path.lineTo(bounds.left.toFloat(), tipY + computeTipBaseWidth() / 2)
            path.rLineTo(-tipHeight, -computeTipBaseWidth() / 2)
            path.rLineTo(tipHeight, -computeTipBaseWidth() / 2)
        }

        // Runs to where the top-left curve begins, then curves through the corner to the top edge.
        path.lineTo(bounds.left.toFloat(), bounds.top + cornerRadius)
        path.quadTo(
            bounds.left.toFloat(), bounds.top.toFloat(), bounds.left + cornerRadius, bounds.top.toFloat()
        )

        // Same length test and clamp as the left side, applied along x for a tip that points up.
        if (position == AnchorPosition.TOP && bounds.width() > computeTipBaseWidth() + cornerRadius * 2) {
            val tipX = when {
                bounds.left + tipOffset < bounds.left + cornerRadius + computeTipBaseWidth() / 2 -> {
                    bounds.left + cornerRadius + computeTipBaseWidth() / 2
                }

                bounds.left + tipOffset > bounds.right - cornerRadius - computeTipBaseWidth() / 2 -> {
                    bounds.right - cornerRadius - computeTipBaseWidth() / 2
                }

                else -> {
                    bounds.left + tipOffset
                }
            }
            // The path travels rightward, from the left base corner up to the apex tipHeight above
            // the top edge, and down to the right base corner.
            path.lineTo(tipX - computeTipBaseWidth() / 2, bounds.top.toFloat())
            path.rLineTo(computeTipBaseWidth() / 2, -tipHeight)
            path.rLineTo(computeTipBaseWidth() / 2, tipHeight)
        }

        path.lineTo(bounds.right - cornerRadius, bounds.top.toFloat())
        path.quadTo(
            bounds.right.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.top + cornerRadius
        )

        // Right side uses the same clamp on y as the left side.
        if (position == AnchorPosition.RIGHT && bounds.height() > computeTipBaseWidth() + cornerRadius * 2) {
            val tipY = when {
                bounds.top + tipOffset < bounds.top + cornerRadius + computeTipBaseWidth() / 2 -> {
                    bounds.top + cornerRadius + computeTipBaseWidth() / 2
                }

                bounds.top + tipOffset > bounds.bottom - cornerRadius - computeTipBaseWidth() / 2 -> {
                    bounds.bottom - cornerRadius - computeTipBaseWidth() / 2
                }

                else -> {
                    bounds.top + tipOffset
                }
            }
            // The path travels downward, so it starts at the upper base corner and the apex lies
            // tipHeight to the right.
            path.lineTo(bounds.right.toFloat(), tipY - computeTipBaseWidth() / 2)
            path.rLineTo(tipHeight, computeTipBaseWidth() / 2)
            path.rLineTo(-tipHeight, computeTipBaseWidth() / 2)
        }

        path.lineTo(bounds.right.toFloat(), bounds.bottom - cornerRadius)
        path.quadTo(
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            bounds.right - cornerRadius,
            bounds.bottom.toFloat()
        )

        // Bottom side uses the same clamp on x as the top side.
        if (position == AnchorPosition.BOTTOM && bounds.width() > computeTipBaseWidth() + cornerRadius * 2) {
            val tipX = when {
                bounds.left + tipOffset < bounds.left + cornerRadius + computeTipBaseWidth() / 2 -> {
                    bounds.left + cornerRadius + computeTipBaseWidth() / 2
                }

                bounds.left + tipOffset > bounds.right - cornerRadius - computeTipBaseWidth() / 2 -> {
                    bounds.right - cornerRadius - computeTipBaseWidth() / 2
                }

                else -> {
                    bounds.left + tipOffset
                }
            }
            // The path travels leftward, so it starts at the right base corner and the apex lies
            // tipHeight below the bottom edge.
            path.lineTo(tipX + computeTipBaseWidth() / 2, bounds.bottom.toFloat())
            path.rLineTo(-computeTipBaseWidth() / 2, tipHeight)
            path.rLineTo(-computeTipBaseWidth() / 2, -tipHeight)
        }

        path.lineTo(bounds.left + cornerRadius, bounds.bottom.toFloat())
        path.quadTo(
            bounds.left.toFloat(),
            bounds.bottom.toFloat(),
            bounds.left.toFloat(),
            bounds.bottom - cornerRadius
        )

        // Joins the bottom-left curve back to the starting point, giving fill a closed region.
        path.close()
    }

    /**
     * Each assignment rebuilds on its own if its value changed, so changing both rebuilds twice;
     * with NONE the offset is stored but not drawn.
     */
    fun setAnchor(position: AnchorPosition, tipOffset: Float) {
        this.position = position
        this.tipOffset = tipOffset
    }

    /**
     * Checks the range in degrees before converting; 60 becomes about 1.047 radians, giving a base
     * of 2·h·tan(30°), about 1.155·h.
     */
    fun setVertexAngleDegrees(degrees: Float) {
        require(!(degrees > 180f || degrees < 0f)) {
            "the anchor triangle's vertex angle must in range of (0..180), but currently is $degrees"
        }
        vertexAngle = toRadians(degrees)
    }

    /**
     * Fill first, so the stroke is painted over the fill's edge.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }

    /**
     * The Path is built from the bounds, so it must be recomputed whenever they change.
     */
    override fun onBoundsChange(bounds: Rect) {
        buildPath()
    }

    /**
     * Changes only the stroke's alpha; the fill keeps the alpha held in fillColor.
     */
    override fun setAlpha(alpha: Int) {
        strokePaint.alpha = alpha
    }

    /**
     * Applied to the stroke paint only.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        strokePaint.colorFilter = colorFilter
    }

    /**
     * Always reports translucent, whatever colours are set.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
