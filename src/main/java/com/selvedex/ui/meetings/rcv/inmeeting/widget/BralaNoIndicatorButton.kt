/*
 * Draws a participant icon with a rounded count badge at its top-right corner. The layout is
 * inflated with both children, and the styled attributes give the badge text size and starting
 * number. onMeasure takes the whole space offered, pads the badge in proportion to its height and
 * makes it square when it is narrower than tall. onLayout places the icon at the origin and pins
 * the badge inside the icon's right and top edges by its margins, rounding it into a pill.
 * setIndicatorNumber controls the badge text and visibility.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.ui.utils.rightMargin
import com.selvedex.ui.utils.topMargin
import kotlin.math.roundToInt

class BralaNoIndicatorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private val participantIconView: ImageView
    private val messageIndicatorView: TextView
    /**
     * Starts at 0, so the init call with a 0 attribute changes nothing and the badge stays
     * invisible.
     */
    private var indicatorNumber: Int = 0
    /**
     * One drawable, reused as the badge background; its corner radius is reset on every layout.
     */
    private val badgeDrawable = GradientDrawable()

    init {
        LayoutInflater.from(context).inflate(R.layout.meeting_chat_indicator_view, this, true)
        participantIconView = findViewById(R.id.participantIcon)
        messageIndicatorView = findViewById(R.id.messageIndicator)
        messageIndicatorView.visibility = View.INVISIBLE

        badgeDrawable.shape = GradientDrawable.RECTANGLE
        badgeDrawable.setColor(ContextCompat.getColor(context, R.color.colorPaletteAlert200))

        val typedArray = context.obtainStyledAttributes(attrs, com.selvedex.ui.R.styleable.BralaNoIndicatorButton)
        // Index 1 holds the badge text size in pixels, index 0 the initial badge number
        messageIndicatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(1, 0F))
        setIndicatorNumber(typedArray.getInteger(0, 0))
        // Styled attributes must be recycled after reading.
        typedArray.recycle()
    }

    /**
     * These overrides make children get MarginLayoutParams, which measureChildWithMargins and the
     * rightMargin/topMargin reads in onLayout rely on.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(p)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used as this view's size whatever the mode, so wrap_content takes all
        // the space offered.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        measureChildWithMargins(participantIconView, widthMeasureSpec, 0, heightMeasureSpec, 0)

        measureChildWithMargins(messageIndicatorView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // Horizontal padding is a quarter of the badge height, e.g. 5px for a 20px-high badge.
        val padding = (messageIndicatorView.measuredHeight / 4F).roundToInt()
        messageIndicatorView.setPadding(padding, 0, padding, 0)
        // A narrow badge, such as one digit 14px wide and 20px high, is re-measured to exactly
        // 20x20 so it draws as a circle; wider text such as "99+" keeps its width and becomes a
        // pill.
        if (messageIndicatorView.measuredWidth < messageIndicatorView.measuredHeight) {
            messageIndicatorView.measure(
                MeasureSpec.makeMeasureSpec(
                    messageIndicatorView.measuredHeight,
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    messageIndicatorView.measuredHeight,
                    MeasureSpec.EXACTLY
                )
            )
        }

        setMeasuredDimension(parentWidth, parentHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The icon is placed at the origin at its measured size; its margins and the given bounds
        // are not used.
        participantIconView.layout(
            0,
            0,
            participantIconView.measuredWidth,
            participantIconView.measuredHeight
        )

        // With a 48px-wide icon, rightMargin 2 and badge width 20, the badge spans x 26 to 46.
        val msgIndicatorViewRight = participantIconView.right - messageIndicatorView.rightMargin
        val msgIndicatorViewLeft = msgIndicatorViewRight - messageIndicatorView.measuredWidth
        val msgIndicatorViewTop = participantIconView.top + messageIndicatorView.topMargin
        val msgIndicatorViewBottom = msgIndicatorViewTop + messageIndicatorView.measuredHeight
        // A radius of half the height makes both ends fully round.
        badgeDrawable.cornerRadius = (messageIndicatorView.measuredHeight / 2).toFloat()
        messageIndicatorView.background = badgeDrawable
        messageIndicatorView.layout(
            msgIndicatorViewLeft,
            msgIndicatorViewTop,
            msgIndicatorViewRight,
            msgIndicatorViewBottom
        )
    }

    class LayoutParams : MarginLayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

        /**
         * Children without params fill this view in both directions.
         */
        constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    fun getIndicatorNumber(): Int {
        return indicatorNumber
    }

    /**
     * Equal values do nothing. Zero or less hides the badge (INVISIBLE, so it keeps its space);
     * over 99, e.g. 150, shows "99+"; otherwise the number itself is shown.
     */
    fun setIndicatorNumber(number: Int) {
        if (indicatorNumber != number) {
            indicatorNumber = number
            when {
                indicatorNumber <= 0 -> messageIndicatorView.visibility = View.INVISIBLE
                indicatorNumber > 99 -> {
                    messageIndicatorView.text = "99+"
                    messageIndicatorView.visibility = View.VISIBLE
                }
                else -> {
                    messageIndicatorView.text = indicatorNumber.toString()
                    messageIndicatorView.visibility = View.VISIBLE
                }
            }
        }
    }
}
