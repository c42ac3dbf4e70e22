/*
 * Arranges four known children (a fragment container, a film strip container, a rotating arrow and
 * an active speaker indicator) into a meeting screen, falling back to plain FrameLayout behaviour
 * when any of them is absent. Each measure and layout pass picks a strategy from device type and
 * orientation: phones held other than portrait get a side-by-side arrangement, and everything else
 * gets a stacked one. Measure sizes the film strip first and gives the remaining space to the
 * fragment container. Layout then places the arrow on the container's edge facing the strip and
 * pins the indicator near the right edge. Before each measure the arrow is rebound, and its
 * rotation callbacks show or hide the strip, which changes the space the next pass gives the
 * container.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.FilmStripLocation
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmArrowImageView

/**
 * Acts as its own arrow listener, so rotating the arrow drives film strip visibility.
 */
class MeetingFragmentContainerLayout : FrameLayout, FilmArrowImageView.OnArrowRotatedListener {

    /**
     * Each arrangement supplies these two operations; onMeasure calls measure, and onLayout calls
     * layoutChildren with the container's bounds.
     */
    interface LayoutStrategy {
        fun layoutChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
        fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    }

    /**
     * Stacks the film strip above or below the fragment container across the full width.
     */
    private inner class StackedLayoutStrategy : LayoutStrategy {
        /**
         * Film strip along the bottom edge. Each child's size comes from its measured values, and
         * a missing view counts as zero.
         */
        private fun layoutStackedNormal(left: Int, top: Int, right: Int, bottom: Int) {
            val filmStripContainer = filmStripContainer
            val stripIsVisible = filmStripContainer?.visibility == View.VISIBLE
            val filmStripHeight = clampToNonNegative(filmStripContainer?.measuredHeight)
            val arrowView = filmArrowImageView
            val arrowHeight = clampToNonNegative(arrowView?.measuredHeight)
            val arrowWidth = clampToNonNegative(arrowView?.measuredWidth)
            val activeSpeakerIndicator = activeSpeakerIndicator
            val indicatorHeight = clampToNonNegative(activeSpeakerIndicator?.measuredHeight)
            val indicatorWidth = clampToNonNegative(activeSpeakerIndicator?.measuredWidth)
            val bottomOffset = clampToNonNegative(activeSpeakerIndicator?.bottomOffset)
            // Centres the arrow horizontally; for left 0, right 1080 and a 96 px wide arrow this
            // gives 492 to 588.
            val arrowLeft = left + (right - left - arrowWidth) / 2
            val arrowRight = left + (right - left + arrowWidth) / 2
            if (stripIsVisible) {
                // The container stops at the strip's top edge, and the arrow sits just above that
                // edge, inside the container's area.
                val y = bottom - filmStripHeight
                fragmentContainer?.layout(left, top, right, y)
                arrowView?.layout(arrowLeft, y - arrowHeight, arrowRight, y)
                // The top is lifted by the larger of strip height and the indicator's offset: with
                // bottom 1920, strip 300, offset 40 and indicator 100, the top is 1520, and the
                // box still reaches down to bottom, over the strip. The !! relies on
                // hasAllChildViews having been checked by the caller.
                activeSpeakerIndicator!!.layout(
                    right - indicatorWidth,
                    bottom - filmStripHeight.coerceAtLeast(bottomOffset) - indicatorHeight,
                    right,
                    bottom
                )
            } else {
                fragmentContainer?.layout(left, top, right, bottom)
                // With the strip hidden, the arrow rests on the bottom edge and the indicator is
                // raised only by its own offset.
                arrowView?.layout(arrowLeft, bottom - arrowHeight, arrowRight, bottom)
                activeSpeakerIndicator!!.layout(
                    right - indicatorWidth,
                    bottom - indicatorHeight - bottomOffset,
                    right,
                    bottom
                )
            }
            // Placed even when not visible, using its last measured height.
            filmStripContainer?.layout(left, bottom - filmStripHeight, right, bottom)
        }

        /**
         * Mirror of layoutStackedNormal for a strip at the top: the container starts below the
         * strip and the arrow hangs just under it. Unlike the bottom case, the indicator position
         * does not depend on strip visibility.
         */
        private fun layoutStackedReversed(left: Int, top: Int, right: Int, bottom: Int) {
            val filmStripContainer = filmStripContainer
            val stripIsVisible = filmStripContainer?.visibility == View.VISIBLE
            val filmStripHeight = clampToNonNegative(filmStripContainer?.measuredHeight)
            val arrowView = filmArrowImageView
            val arrowHeight = clampToNonNegative(arrowView?.measuredHeight)
            val arrowWidth = clampToNonNegative(arrowView?.measuredWidth)
            val activeSpeakerIndicator = activeSpeakerIndicator
            val indicatorWidth = clampToNonNegative(activeSpeakerIndicator?.measuredWidth)
            val indicatorHeight = clampToNonNegative(activeSpeakerIndicator?.measuredHeight)
            val bottomOffset = clampToNonNegative(activeSpeakerIndicator?.bottomOffset)
            val arrowLeft = left + (right - left - arrowWidth) / 2
            val arrowRight = left + (right - left + arrowWidth) / 2
            if (stripIsVisible) {
                val y = top + filmStripHeight
                fragmentContainer?.layout(left, y, right, bottom)
                arrowView?.layout(arrowLeft, y, arrowRight, y + arrowHeight)
            } else {
                fragmentContainer?.layout(left, top, right, bottom)
                arrowView?.layout(arrowLeft, top, arrowRight, top + arrowHeight)
            }
            activeSpeakerIndicator!!.layout(
                right - indicatorWidth,
                bottom - indicatorHeight - bottomOffset,
                right,
                bottom
            )
            filmStripContainer?.layout(left, top, right, top + filmStripHeight)
        }

        override fun layoutChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // FilmStripLocation decides the edge; any location other than top gets the bottom
            // arrangement.
            if (FilmStripLocation.isTopLocation(context)) {
                layoutStackedReversed(left, top, right, bottom)
            } else {
                layoutStackedNormal(left, top, right, bottom)
            }
        }

        /**
         * Measures the strip first so its height can be taken out of the space given to the
         * fragment container.
         */
        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            var heightSize = MeasureSpec.getSize(heightMeasureSpec)
            // Film strip
            filmStripContainer?.run {
                measure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST)
                )
                if (visibility == View.VISIBLE) {
                    val measuredHeight = measuredHeight
                    // Subtracts only when the strip fits, so heightSize never goes negative; for a
                    // 1920 spec and a 300 px strip the container gets exactly 1620, and a hidden
                    // strip leaves the full height.
                    if (heightSize >= measuredHeight && measuredHeight >= 0) {
                        heightSize -= measuredHeight
                    }
                }
            }
            // Fragment Container
            fragmentContainer?.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            )
            // Active Speaker Indicator
            measureChild(activeSpeakerIndicator!!, widthMeasureSpec, heightMeasureSpec)
            // Film Arrow
            measureChild(filmArrowImageView!!, widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Puts the film strip in a full-height column to the left or right of the fragment container.
     */
    private inner class SideLayoutStrategy : LayoutStrategy {
        private fun layoutSideNormal(left: Int, top: Int, right: Int, bottom: Int) {
            val filmStripContainer = filmStripContainer
            val stripIsVisible = filmStripContainer?.visibility == View.VISIBLE
            val stripWidth = clampToNonNegative(filmStripContainer?.measuredWidth)
            val arrowView = filmArrowImageView
            val arrowHeight = clampToNonNegative(arrowView?.measuredHeight)
            // Only half of the arrow's measured width is used for its box in this arrangement.
            val halfArrowWidth = clampToNonNegative(arrowView?.measuredWidth) / 2
            val activeSpeakerIndicator = activeSpeakerIndicator
            val indicatorWidth = clampToNonNegative(activeSpeakerIndicator?.measuredWidth)
            val indicatorHeight = clampToNonNegative(activeSpeakerIndicator?.measuredHeight)
            // Centres the arrow vertically within the full height.
            val arrowTop = top + (bottom - top - arrowHeight) / 2
            val arrowBottom = top + (bottom - top + arrowHeight) / 2
            if (stripIsVisible) {
                // The arrow starts at the strip's right edge, or at the left edge when the strip
                // is hidden, so in both cases it borders the container's left side.
                val x = left + stripWidth
                fragmentContainer?.layout(x, top, right, bottom)
                arrowView?.layout(x, arrowTop, x + halfArrowWidth, arrowBottom)
            } else {
                fragmentContainer?.layout(left, top, right, bottom)
                arrowView?.layout(left, arrowTop, left + halfArrowWidth, arrowBottom)
            }
            // Here the indicator ignores bottomOffset and sits flush with the bottom-right corner.
            activeSpeakerIndicator!!.layout(
                right - indicatorWidth,
                bottom - indicatorHeight,
                right,
                bottom
            )
            filmStripContainer?.layout(left, top, left + stripWidth, bottom)
        }

        /**
         * Strip on the right; the arrow sits on the container's right edge, and the indicator
         * moves left of the strip when the strip is shown.
         */
        private fun layoutSideReversed(left: Int, top: Int, right: Int, bottom: Int) {
            val filmStripContainer = filmStripContainer
            val stripIsVisible = filmStripContainer?.visibility == View.VISIBLE
            val stripWidth = clampToNonNegative(filmStripContainer?.measuredWidth)
            val arrowView = filmArrowImageView
            val arrowHeight = clampToNonNegative(arrowView?.measuredHeight)
            val arrowWidth = clampToNonNegative(arrowView?.measuredWidth)
            val activeSpeakerIndicator = activeSpeakerIndicator
            val indicatorWidth = clampToNonNegative(activeSpeakerIndicator?.measuredWidth)
            val indicatorHeight = clampToNonNegative(activeSpeakerIndicator?.measuredHeight)
            val bottomOffset = clampToNonNegative(activeSpeakerIndicator?.bottomOffset)
            val arrowTop = top + (bottom - top - arrowHeight) / 2
            val arrowBottom = top + (bottom - top + arrowHeight) / 2
            if (stripIsVisible) {
                val x = right - stripWidth
                fragmentContainer?.layout(left, top, x, bottom)
                arrowView?.layout(x - arrowWidth, arrowTop, x, arrowBottom)
                // bottomOffset applies only when a visible strip has zero width; otherwise the
                // indicator sits on the bottom edge. Its box runs from just left of the strip to
                // the right edge, covering the strip's column.
                val newTop = if (stripWidth == 0) {
                    bottom - indicatorHeight - bottomOffset
                } else {
                    bottom - indicatorHeight
                }
                activeSpeakerIndicator?.layout(
                    x - indicatorWidth,
                    newTop,
                    right,
                    bottom
                )
            } else {
                fragmentContainer?.layout(left, top, right, bottom)
                arrowView?.layout(right - arrowWidth, arrowTop, right, arrowBottom)
                activeSpeakerIndicator!!.layout(
                    right - indicatorWidth,
                    bottom - indicatorHeight - bottomOffset,
                    right,
                    bottom
                )
            }
            filmStripContainer?.layout(right - stripWidth, top, right, bottom)
        }

        override fun layoutChildren(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // Only a Right location selects the reversed arrangement; every other value falls to
            // the left-side layout.
            if (FilmStripLocation.getCurrentLocation(
                    context,
                    isLandscape
                ) == FilmStripLocation.Right
            ) {
                layoutSideReversed(left, top, right, bottom)
            } else {
                layoutSideNormal(left, top, right, bottom)
            }
        }

        /**
         * Same approach as the stacked measure with the axes swapped: the strip's width is taken
         * out before the container gets an exact width.
         */
        override fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            // Film strip
            filmStripContainer?.run {
                measure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                )
                if (visibility == View.VISIBLE) {
                    var measuredWidth = measuredWidth
                    // For a 1920 wide spec and a 400 px strip the container is measured at 1520; a
                    // hidden strip leaves the full width.
                    if (widthSize >= measuredWidth && measuredWidth >= 0) {
                        widthSize -= measuredWidth
                    }

                }
            }

            // Fragment Container
            fragmentContainer?.measure(
                MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
            )

            // Active Speaker Indicator
            measureChild(activeSpeakerIndicator!!, widthMeasureSpec, heightMeasureSpec)

            // Film Arrow
            measureChild(filmArrowImageView!!, widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Each of these lookups runs findViewById on every access, so the layout methods copy the
     * results into locals once per pass.
     */
    private val fragmentContainer: FrameLayout?
        get() = findViewById(R.id.fragmentContainer)

    private val filmStripContainer: FrameLayout?
        get() = findViewById(R.id.filmStripContainer)

    private val filmArrowImageView: FilmArrowImageView?
        get() = findViewById(R.id.filmArrowImageView)

    private val activeSpeakerIndicator: ActiveSpeakerIndicatorView?
        get() = findViewById(R.id.activeSpeakerIndicator)

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private val isTablet: Boolean
        get() = DeviceUtils.isTablet(context)

    /**
     * Arrow angle used when the strip is out of view; any location that is not Top, Bottom or Left
     * maps to -90.
     */
    private val outsideDegrees: Float
        get() {
            return when (FilmStripLocation.getCurrentLocation(context, isLandscape)) {
                FilmStripLocation.Top -> 180f
                FilmStripLocation.Bottom -> 0f
                FilmStripLocation.Left -> 90f
                else -> -90f
            }
        }

    /**
     * Counterpart angles for when the strip is shown, each 180 degrees from the matching outside
     * angle.
     */
    private val insideDegrees: Float
        get() {
            return when (FilmStripLocation.getCurrentLocation(context, isLandscape)) {
                FilmStripLocation.Top -> 0f
                FilmStripLocation.Bottom -> 180f
                FilmStripLocation.Left -> -90f
                else -> 90f
            }
        }

    /**
     * Gate for the custom measure and layout: exactly four children and every id resolved. The !!
     * operators in the strategies depend on this check.
     */
    private val hasAllChildViews
        get() = childCount == EXPECTED_CHILD_COUNT &&
            fragmentContainer != null &&
            filmStripContainer != null &&
            filmArrowImageView != null &&
            activeSpeakerIndicator != null

    /**
     * Builds a new strategy object on every access; the side layout is chosen only for non-tablets
     * not in portrait, which includes an undefined orientation.
     */
    private val layoutStrategy: LayoutStrategy
        get() {
            val tablet = isTablet
            val isOrientationPortrait =
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            return if (!tablet && !isOrientationPortrait) {
                SideLayoutStrategy()
            } else {
                StackedLayoutStrategy()
            }
        }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    /**
     * Treats null (a missing view) and zero or negative sizes as zero, so coordinate arithmetic
     * never gets a null or negative span.
     */
    private fun clampToNonNegative(integer: Int?): Int {
        return if (integer == null || integer <= 0) {
            0
        } else {
            integer
        }
    }

    /**
     * Called on each onMeasure pass; sets the angles for the current strip location and starts the
     * arrow at the angle matching current strip visibility, so a change of location is picked up
     * on the next measure.
     */
    private fun bindFilmArrow() {
        val isFilmStripVisible = filmStripContainer?.visibility == View.VISIBLE
        filmArrowImageView?.run {
            setOutsideDegrees(this@MeetingFragmentContainerLayout.outsideDegrees)
            setInsideDegrees(this@MeetingFragmentContainerLayout.insideDegrees)
            currentDegrees = if (isFilmStripVisible) {
                getInsideDegrees()
            } else {
                getOutsideDegrees()
            }
            setArrowRotateToInside(isFilmStripVisible)
            setImageResource(R.drawable.film_arrow_icon)
            // Registering this layout routes the arrow's rotation callbacks to onRotatedToInside
            // and onRotatedToOutside.
            onArrowRotatedListener = this@MeetingFragmentContainerLayout
            // Raises the arrow's z so it draws above siblings at the default elevation.
            z = 1f
            setOnClickListener { toggleArrow() }
        }
    }

    override fun onRotatedToInside() {
        filmStripContainer?.visibility = View.VISIBLE
    }

    override fun onRotatedToOutside() {
        // Hiding the strip makes the next measure give the fragment container the full space,
        // since only a VISIBLE strip is subtracted.
        filmStripContainer?.visibility = View.GONE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (hasAllChildViews) {
            layoutStrategy.layoutChildren(changed, left, top, right, bottom)
        } else {
            // The fallback passes the view's own current position rather than the arguments,
            // leaving the children to standard FrameLayout placement.
            super.onLayout(changed, this.left, this.top, this.right, this.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (hasAllChildViews) {
            bindFilmArrow()
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            layoutStrategy.measure(widthMeasureSpec, heightMeasureSpec)
            // In this branch the spec sizes are taken directly whatever their mode, so this view
            // fills what its parent offers.
            setMeasuredDimension(widthSize, heightSize)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        /**
         * Matches the four ids looked up by the child properties.
         */
        private const val EXPECTED_CHILD_COUNT = 4
    }
}
