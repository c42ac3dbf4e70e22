/*
 * Positions a PopupWindow around a touch point inside an anchor view by working out the offsets to
 * pass to showAsDropDown. show() either uses the aligned layout or asks determinePlacement which
 * side fits, then runs the matching compute method. Most of those methods describe the popup
 * relative to the click point and let toAnchoredOffset turn that into an offset from the anchor's
 * bottom-left corner. The anchor's screen position and the popup size are read lazily on first
 * use, so the popup's width and height must be set before show() is called.
 */
package com.selvedex.uikit.view.popupwindow

import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.resources6.ResourceIds4
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.utils.ScreenMetrics

class PopupLocationHelper(
    baseView: View,
    private val popupWindow: PopupWindow,
    clickPosition: Pair<Float, Float>,
    private val useAlternateLayout: Boolean
) {
    private val anchorView = baseView
    private val context = anchorView.context
    /**
     * Float coordinates are truncated toward zero, so (120.9, 40.7) becomes (120, 40).
     */
    private val clickPoint = Pair(clickPosition.first.toInt(), clickPosition.second.toInt())
    private val anchorLocation by lazy(LazyThreadSafetyMode.NONE) {
        IntArray(2).also { anchorView.getLocationOnScreen(it) }
    }
    private val gap = ResourceUtils.getDimensionPixel(context, ResourceIds4.popupGap)
    private val edgePadding = ResourceUtils.getDimensionPixel(context, ResourceIds4.popupEdgePadding)
    private val bottomGap = ResourceUtils.getDimensionPixel(context, ResourceIds4.popupBottomGap)
    private val topOffset = ResourceUtils.getDimensionPixel(context, ResourceIds4.popupTopOffset)
    /**
     * Reads the popup's own width and height fields, so a popup sized with layout params such as
     * WRAP_CONTENT gives negative values here.
     */
    private val popupSize by lazy(LazyThreadSafetyMode.NONE) {
        Pair(popupWindow.width, popupWindow.height)
    }

    fun show() {
        val offset = if (useAlternateLayout) {
            computeAlignedOffset()
        } else {
            when (determinePlacement()) {
                PopupPlacement.Above -> computeAboveOffset()
                PopupPlacement.Below -> computeBelowOffset()
                PopupPlacement.Left -> computeLeftOffset()
                PopupPlacement.Right -> computeRightOffset()
                PopupPlacement.Fallback -> computeFallbackOffset()
            }
        }
        showAt(offset.first, offset.second)
    }

    private fun showAt(dx: Int, dy: Int) {
        popupWindow.showAsDropDown(anchorView, dx, dy, Gravity.START)
    }

    private fun computeAlignedOffset(): Pair<Int, Int> {
        // When a popup centred on the click would start right of edgePadding, it is centred on the
        // click relative to the anchor; otherwise the raw edgePadding is used as the offset from
        // the anchor's left edge.
        val x = if (clickPoint.first - popupSize.first / 2 > edgePadding) {
            clickPoint.first - anchorLocation[0] - popupSize.first / 2
        } else {
            edgePadding
        }
        // If the room above the click, minus popup height and status bar, exceeds bottomGap, the
        // popup ends bottomGap above the click; otherwise its top sits topOffset below the click.
        val y = if (clickPoint.second - popupSize.second - ScreenUtils.getStatusBarHeight(context) > bottomGap) {
            clickPoint.second - anchorView.height - anchorLocation[1] - popupSize.second - bottomGap
        } else {
            clickPoint.second - anchorView.height - anchorLocation[1] + topOffset
        }
        return Pair(x, y)
    }

    private fun computeAboveOffset(): Pair<Int, Int> {
        return toAnchoredOffset(-popupSize.first / 2, -popupSize.second - gap)
    }

    private fun computeBelowOffset(): Pair<Int, Int> {
        // Keeps at least gap below the click, but pushes further down when the click lies inside
        // the status bar: click y 20 with status bar 60 and gap 16 gives 40.
        val safeDy = maxOf(gap, ScreenUtils.getStatusBarHeight(context) - clickPoint.second)
        return toAnchoredOffset(-popupSize.first / 2, safeDy)
    }

    private fun computeLeftOffset(): Pair<Int, Int> {
        return toAnchoredOffset(-popupSize.first - gap, -popupSize.second / 2)
    }

    private fun computeRightOffset(): Pair<Int, Int> {
        return toAnchoredOffset(gap, -popupSize.second / 2)
    }

    private fun computeFallbackOffset(): Pair<Int, Int> {
        // Goes left of the click when there is room for the popup plus gap; otherwise it goes gap
        // to the right.
        val dx = if (clickPoint.first >= popupSize.first + gap) {
            -popupSize.first - gap
        } else {
            gap
        }
        val cutoutTop = DisplayCutoutUtils.getSafeInsetTop(anchorView).toInt()
        val minTop = maxOf(cutoutTop, ScreenUtils.getStatusBarHeight(context))

        // Example: minTop 80, height 400, gap 16 and click y 300: since 300 < 496, dy = 80 - 400 =
        // -320. Otherwise the popup's bottom edge lands on screen height plus cutoutTop.
        val dy = if (clickPoint.second < popupSize.second + minTop + gap) {
            minTop - popupSize.second
        } else {
            ScreenMetrics.getScreenHeight(context) + cutoutTop - clickPoint.second - popupSize.second
        }
        return toAnchoredOffset(dx, dy)
    }

    // Turns an offset relative to the click point into one relative to the anchor view's bottom-left corner.
    private fun toAnchoredOffset(dx: Int, dy: Int): Pair<Int, Int> {
        // Example: click (500, 800), anchor at (0, 600) with height 100: offsetX = dx + 500 and
        // offsetY = dy + 100, so dy 0 puts the popup's top at the click.
        val offsetX = dx + (clickPoint.first - anchorLocation[0])
        val offsetY = dy + (clickPoint.second - anchorView.height - anchorLocation[1])
        return Pair(offsetX, offsetY)
    }

    // Picks the first side around the click point where the whole popup fits on screen.
    private fun determinePlacement(): PopupPlacement {
        val statusHeight = ScreenUtils.getStatusBarHeight(context)
        val cutoutTop = DisplayCutoutUtils.getSafeInsetTop(anchorView).toInt()
        val rightLimit = ScreenMetrics.getScreenWidth(context)
        val topLimit = maxOf(cutoutTop, statusHeight)
        // The bottom limit adds the cutout inset to the reported screen height, matching the
        // fallback's bottom alignment.
        val bottomLimit = ScreenMetrics.getScreenHeight(context) + cutoutTop

        val leftX = clickPoint.first - popupWindow.width / 2
        val rightX = clickPoint.first + popupWindow.width / 2

        val aboveY = clickPoint.second - popupWindow.height - gap
        // Above and Below share one horizontal test, a popup centred on the click. Example: width
        // 400 at click x 100 gives leftX -100, so both are skipped.
        if (leftX >= 0 && rightX <= rightLimit && aboveY >= topLimit) {
            return PopupPlacement.Above
        }

        val belowY = clickPoint.second + popupWindow.height + gap
        if (leftX >= 0 && rightX <= rightLimit && belowY <= bottomLimit) {
            return PopupPlacement.Below
        }

        val sideLeftX = clickPoint.first - popupWindow.width - gap
        val sideUpY = clickPoint.second - popupWindow.height / 2
        val sideDownY = clickPoint.second + popupWindow.height / 2
        // Left and Right centre the popup vertically on the click. Right is only tried after Left
        // fails, so with room on both sides Left wins.
        if (sideLeftX >= 0 && sideUpY >= topLimit && sideDownY <= bottomLimit) {
            return PopupPlacement.Left
        }

        val sideRightX = clickPoint.first + popupWindow.width + gap
        if (sideRightX <= rightLimit && sideUpY >= topLimit && sideDownY <= bottomLimit) {
            return PopupPlacement.Right
        }

        return PopupPlacement.Fallback
    }

    private sealed class PopupPlacement {
        object Above : PopupPlacement()
        object Below : PopupPlacement()
        object Left : PopupPlacement()
        object Right : PopupPlacement()
        object Fallback : PopupPlacement()
    }

    companion object {
        private const val TAG = "ParticipantMoreMenuLocationOffsetHelper"
    }
}
