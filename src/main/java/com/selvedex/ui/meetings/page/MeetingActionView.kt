/*
 * Shows an icon stacked above a title, both centred in the view's own bounds. The constructor
 * inflates both children and fills them from styled attributes. onMeasure sizes the icon first and
 * then the title in the height left below it. onLayout centres the pair vertically and each child
 * horizontally, offset by its margins. The view reports itself to accessibility as a button and
 * gives its children margin-aware layout params so their margins can be read.
 */
package com.selvedex.ui.meetings.page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.ui.utils.bottomMargin
import com.selvedex.ui.utils.leftMargin
import com.selvedex.ui.utils.measuredHeightWithMargins
import com.selvedex.ui.utils.topMargin

class MeetingActionView : ViewGroup {
    private val iconView: ImageView
    private val titleView: TextView

    private val title: String
    private val iconResId: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.meeting_action_view, this, true)

        iconView = findViewById(R.id.action_icon)
        titleView = findViewById(R.id.action_title)

        // Attributes are read by position in the styleable array. An absent title becomes an empty
        // string, and an absent icon becomes -1.
        context.obtainStyledAttributes(attrs, ViewIds.BadgeViewStyleables.MeetingActionView)
            .apply {
                // index 1: title text, index 0: icon drawable
                title = getString(1) ?: ""
                iconResId = getResourceId(0, -1)
            }.recycle()

        // -1 means no icon attribute was given, so the icon view keeps whatever the inflated
        // layout set.
        if (iconResId != -1) {
            iconView.setImageDrawable(
                ContextCompat.getDrawable(context, iconResId)
            )
        }

        titleView.text = title
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The sizes are taken from the specs whatever their mode, so under wrap_content the view
        // still takes the full size its parent offers.
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // 自己不处理margin，都丢给子类
        measureChildWithMargins(iconView, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // The icon's height with margins is passed as height already used, so the title is
        // measured only in the space left below the icon.
        measureChildWithMargins(
            titleView,
            widthMeasureSpec,
            0,
            heightMeasureSpec,
            iconView.measuredHeightWithMargins
        )

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 处理margin

        val totalH = iconView.measuredHeightWithMargins + titleView.measuredHeightWithMargins
        val h = measuredHeight
        val w = measuredWidth

        // Horizontal centring. With w = 200 and an icon 48 wide, the left edge is 76, plus the
        // icon's left margin.
        val ilMargin = (w - iconView.measuredWidth) / 2 + iconView.leftMargin
        // The icon and title are centred as one block. With h = 120 and totalH = 80, the icon
        // starts at 20, plus its top margin.
        val itMargin = (h - totalH) / 2 + iconView.topMargin

        iconView.layout(
            ilMargin,
            itMargin,
            ilMargin + iconView.measuredWidth,
            itMargin + iconView.measuredHeight
        )

        val tlMargin = (w - titleView.measuredWidth) / 2 + titleView.leftMargin
        // The title starts right below the icon's bottom edge, after the icon's bottom margin and
        // the title's top margin.
        val ttMargin = iconView.bottom + iconView.bottomMargin + titleView.topMargin

        titleView.layout(
            tlMargin,
            ttMargin,
            tlMargin + titleView.measuredWidth,
            ttMargin + titleView.measuredHeight
        )
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Using the Button class name makes accessibility services announce this view as a button.
        info?.run { className = Button::class.java.name }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return createLayoutParams(attrs)
    }

    public override fun generateDefaultLayoutParams(): LayoutParams {
        return createDefaultLayoutParams()
    }

    public override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams {
        return toLayoutParams(lp)
    }

    protected fun toLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(lp)
    }

    protected fun createDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    fun createLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Plain margin params. The no-argument form defaults to MATCH_PARENT in both directions.
     */
    class LayoutParams : MarginLayoutParams {
        constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        constructor(lp: ViewGroup.LayoutParams) : super(lp)
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
    }
}
