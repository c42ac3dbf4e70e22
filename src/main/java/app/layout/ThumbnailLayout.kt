/*
 * Sizes thumbnail cells from the screen size and two flags. In landscape without full screen the
 * height is split into rows; otherwise the width is split into columns, and the other side follows
 * a fixed aspect ratio. The chosen sizer is cached on the first getSize. setLandscape and
 * setFullScreen only change flags, so refresh must follow them before sizes change, while getMode
 * reads the flags directly.
 */
package app.layout

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ScreenUtils
import sizing.ItemLayoutParams
import sizing.SizeCalculator

class ThumbnailLayout(private val context: Context, private var landscape: Boolean, private var fullScreen: Boolean) {
    /**
     * Null until the first getSize or refresh; holds the sizer picked by computeLayout.
     */
    private var layout: SizeCalculator? = null

    private fun computeLayout() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val spacings = 2f
        var margin: Float
        var availableWidth: Float
        var availableHeight: Float
        // Full screen wins over landscape because this branch requires !fullScreen. Example with
        // the dimension at 4 px on a 1080 px tall landscape screen: the margin is 16, the height
        // 1064, span 5 gives rows of 212 and the width is (212 * 16/9).toInt() = 376.
        if (!fullScreen && landscape) {
            // in landscape the margin is taken from the height
            margin = context.resources.getDimension(R.dimen.dimen_2dp) * (spacings * 2)
            availableWidth = screenWidth.toFloat()
            availableHeight = screenHeight - margin
            layout = LandscapeSizer(availableWidth.toInt(), availableHeight.toInt(), LANDSCAPE_RATIO, WIDE_SPAN)
        } else if (fullScreen) {
            margin = context.resources.getDimension(R.dimen.dimen_2dp) * (spacings + 1)
            availableWidth = screenWidth - margin
            availableHeight = screenHeight.toFloat()
            layout = PortraitSizer(availableWidth.toInt(), availableHeight.toInt(), PORTRAIT_RATIO, TALL_SPAN)
        } else {
            // Example: with a 4 px dimension on a 1080 px wide portrait screen, the width is 1072,
            // span 3 gives cells 357 wide and (357 * 9/16).toInt() = 200 tall.
            margin = context.resources.getDimension(R.dimen.dimen_2dp) * spacings
            availableWidth = screenWidth - margin
            availableHeight = screenHeight.toFloat()
            layout = PortraitSizer(availableWidth.toInt(), availableHeight.toInt(), PORTRAIT_RATIO, DEFAULT_SPAN)
        }
    }

    fun getSize(): ItemLayoutParams {
        if (layout == null) {
            computeLayout()
        }
        // The local copy lets the mutable field be smart-cast to non-null.
        val layout = layout ?: return ItemLayoutParams(0, 0, 0)
        val size = layout.getSizes()
        return ItemLayoutParams(0, size.first, size.second)
    }

    /**
     * Reads the current flags, so after a setter without refresh it may disagree with the cached
     * sizer.
     */
    fun getMode(): Int {
        return if (fullScreen) {
            TALL_SPAN
        } else if (landscape) {
            WIDE_SPAN
        } else {
            DEFAULT_SPAN
        }
    }

    fun refresh() {
        computeLayout()
    }

    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    class LandscapeSizer(width: Int, height: Int, ratio: Float, span: Int) : SizeCalculator(width, height, ratio, span) {
        override fun calculate(width: Int, height: Int, span: Int, ratio: Float): Pair<Int, Int> {
            val size = height / span
            return Pair((size * ratio).toInt(), size)
        }
    }

    class PortraitSizer(width: Int, height: Int, ratio: Float, span: Int) : SizeCalculator(width, height, ratio, span) {
        override fun calculate(width: Int, height: Int, span: Int, ratio: Float): Pair<Int, Int> {
            val size = width / span
            return Pair(size, (size * ratio).toInt())
        }
    }

    companion object {
        private const val TALL_SPAN: Int = 4
        private const val WIDE_SPAN: Int = 5
        private const val DEFAULT_SPAN: Int = 3

        private const val PORTRAIT_RATIO: Float = 9f / 16
        private const val LANDSCAPE_RATIO: Float = 16f / 9
    }
}
