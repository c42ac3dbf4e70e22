/*
 * Lays out the film strip pager and its page indicator. On tablets, when there are exactly two
 * children and the binding found the pager host, it centres the indicator horizontally. For a top
 * film strip location the indicator goes above the pager, otherwise below it, and the pager gets
 * the remaining height. In every other case LinearLayout's own layout runs. The binding is created
 * in onFinishInflate, so before inflation finishes both child getters return null and the custom
 * path is skipped.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripLocation
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator
import app.binding.FilmStripViewPagerBinding

class FilmStripContainerView : LinearLayout {
    private var filmStripBinding: FilmStripViewPagerBinding? = null

    private val isTabletLayout = DeviceUtils.isTablet(context)
    private val filmStripIndicator: CirclePagerIndicator?
        get() = filmStripBinding?.filmStripIndicator

    private val filmStripViewPagerContainer: FilmStripNestedScrollableHost?
        get() = filmStripBinding?.filmStripViewPagerContainer

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        filmStripBinding = FilmStripViewPagerBinding.bind(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!canCustomLayout()) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        // Example: left 0, right 600 and an indicator measured 100 wide by 20 high give offsetL =
        // 250. The indicator then spans 250 to 350, and the pager gives up 20 pixels of height to
        // it.
        val offsetH = filmStripIndicator?.measuredHeight ?: 0
        val offsetW = filmStripIndicator?.measuredWidth ?: 0
        val offsetL = (right - left - offsetW) / 2 + left
        if (FilmStripLocation.isTopLocation(context)) {
            filmStripIndicator?.layout(offsetL, top, offsetL + offsetW, top + offsetH)
            filmStripViewPagerContainer?.layout(left, top + offsetH, right, bottom)
        } else {
            filmStripViewPagerContainer?.layout(left, top, right, bottom - offsetH)
            filmStripIndicator?.layout(offsetL, bottom - offsetH, offsetL + offsetW, bottom)
        }
    }

    /**
     * The child count check limits the custom path to the indicator and pager pair.
     */
    private fun canCustomLayout(): Boolean {
        return isTabletLayout && childCount == 2 && filmStripViewPagerContainer != null
    }
}
