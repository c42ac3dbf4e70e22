/*
 * Custom ViewGroup that stacks an icon TextView above a title TextView, both inflated from a
 * layout, and centres the pair horizontally and vertically within its own bounds. The constructor
 * reads the title and icon strings from styled attributes. onMeasure measures the title with the
 * icon's outer height counted as already used, and onLayout places the icon first and then the
 * title directly below it. Accessibility services see the view as a Button.
 */
package com.selvedex.video.meeting.component.premeeting.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.utils.getBottomMargin
import com.selvedex.common.utils.getLeftMargin
import com.selvedex.common.utils.getOuterHeight
import com.selvedex.common.utils.getTopMargin

class MeetingActionView : ViewGroup {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain into this one, so inflation and attribute reading happen for
     * every creation path.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.meeting_action_view, this, true)

        // The lookups need the inflate call above to have attached the layout; the casts fail if
        // these ids are missing from it.
        iconView = findViewById(R.id.action_icon) as TextView
        titleView = findViewById(R.id.action_title) as TextView

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeetingActionView)
        // Index 1 feeds the title and index 0 the icon; missing attributes fall back to empty
        // text.
        titleText = typedArray.getString(1) ?: ""
        iconText = typedArray.getString(0) ?: ""
        typedArray.recycle()

        // The icon text is only set when one was supplied, so otherwise the layout's own icon text
        // stays.
        if (iconText.isNotEmpty()) {
            iconView.text = iconText
        }
        titleView.text = titleText
    }

    /**
     * Children added without params fill the parent in both directions.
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

    fun setTitle(title: String) {
        titleView.text = title
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        info?.className = Button::class.java.name
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The stack's combined outer height is centred; for example, measuredHeight 200 with icon
        // 40 and title 30 gives top = (200 - 70) / 2 = 65.
        val height = iconView.getOuterHeight() + titleView.getOuterHeight()
        var top = (measuredHeight - height) / 2

        iconView.let {
            val left =
                (measuredWidth - it.measuredWidth) / 2 + it.getLeftMargin()
            top += it.getTopMargin()
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
            // The title starts below the icon's bottom edge plus its bottom margin.
            top = it.bottom + it.getBottomMargin()
        }
        titleView.let {
            val left =
                (measuredWidth - it.measuredWidth) / 2 + it.getLeftMargin()
            top += it.getTopMargin()
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        measureChildWithMargins(iconView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // The icon's outer height is passed as height already used, so the title cannot claim the
        // icon's space.
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, iconView.getOuterHeight())

        // The spec sizes are taken whatever the spec mode, so this view always fills the size it
        // is offered.
        setMeasuredDimension(parentWidth, parentHeight)
    }

    /**
     * Margin params are needed because measureChildWithMargins casts each child's params to
     * MarginLayoutParams.
     */
    class LayoutParams : MarginLayoutParams {
        constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    }


    /**
     * Assigned in the constructor straight after inflation.
     */
    private lateinit var iconView: TextView
    private lateinit var titleView: TextView
    private var titleText: String = ""
    private var iconText: String = ""
}
