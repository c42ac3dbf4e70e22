/*
 * Draws a vertical strip of document pages, shifted by an x/y offset, and fills a placeholder
 * rectangle for any page whose bitmap is not ready yet. setPreviewParams builds the URI list and a
 * DocumentPagesLoader, then after layout sizes the pages and jumps to a start position. Every
 * position change goes through setOffset, which clamps or centres the strip, redraws and starts a
 * throttled preload of the visible pages. PageGestureHandler and PageAnimationHelper share this
 * view's DocumentPageHelper and offsets, and drive it through setOffset, zoomAt and loadPages.
 */
package com.selvedex.foundation.document.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.document.loader.DocumentPagesLoader
import com.selvedex.foundation.document.preview.DocumentPages
import com.selvedex.foundation.document.preview.PageViewSize
import com.selvedex.uikit.utils.Logger2

class DocumentPageView : View, DocumentPagesLoader.PageLoadListener {
    /**
     * Shared with PageGestureHandler, so page sizes, zoom and index lookups are the same for
     * drawing and for touch handling.
     */
    private val pageHelper = DocumentPageHelper()

    val currentXOffset: Float
        get() = xOffset
    val currentYOffset: Float
        get() = yOffset

    /**
     * Animation helper for flinging, zooming and animating to page
     */
    private val animationHelper: PageAnimationHelper = PageAnimationHelper(this)

    // Loads the page bitmaps
    private var pagesLoader: DocumentPagesLoader? = null

    private lateinit var previewParams: DocumentPages

    // Bitmap paint filters for antialiasing and bitmap filtering
    private val drawFilter: PaintFlagsDrawFilter =
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    // Source bounds of the page bitmap
    private val pageBounds: Rect = Rect()

    // Destination bounds of the page on the canvas
    private val pageBoundsF: RectF = RectF()

    /**
     * Must be declared after pageHelper and animationHelper, which it receives. Building it also
     * installs it as this view's touch listener.
     */
    private val gestureHandler: PageGestureHandler = PageGestureHandler(this, pageHelper, animationHelper)

    private lateinit var uris: ArrayList<Uri>

    // Paint object for drawing
    private val bitmapPaint: Paint = Paint()

    // Paint object for placeholder
    private val placeholderPaint: Paint = Paint()

    /**
     * X-offset of the array of pages for scrolling
     */
    private var xOffset = 0f

    /**
     * Y-offset of the array of pages for scrolling
     */
    private var yOffset = 0f

    /**
     * Starts at 0, so the first throttled call always loads.
     */
    private var lastRefreshTime: Long = 0

    /**
     * Each constructor sets the placeholder colour itself because the class has no shared init
     * block.
     */
    constructor(context: Context) : super(context) {
        placeholderPaint.color = ContextCompat.getColor(context, R.color.colorNeutralF05)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        placeholderPaint.color = ContextCompat.getColor(context, R.color.colorNeutralF05)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        placeholderPaint.color = ContextCompat.getColor(context, R.color.colorNeutralF05)
    }

    /**
     * Example: view width 1000, strip width 1500, xOffset -200: left is scrollable because the
     * offset is negative, and right is scrollable because -200 + 1500 = 1300 > 1000.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (direction < 0 && xOffset < 0) {
            true
        } else direction > 0 && xOffset + pageHelper.totalPagesSize.width > width
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return if (direction < 0 && yOffset < 0) {
            true
        } else direction > 0 && yOffset + pageHelper.totalPagesSize.height > height
    }

    override fun computeScroll() {
        super.computeScroll()
        if (isInEditMode) {
            return
        }
        // Advances a running fling, which feeds the next position back through setOffset.
        animationHelper.updateScroll()
    }

    fun setPreviewParams(previewParams: DocumentPages) {
        this.previewParams = previewParams

        pageHelper.applyPreviewParams(previewParams)

        uris = ArrayList()
        for (url in previewParams.urls) {
            uris.add(Uri.parse(url))
        }

        pagesLoader = DocumentPagesLoader(uris, this)
        gestureHandler.previewParams = previewParams

        // Posted so that the view has been laid out and width and height are real before page
        // sizes are computed. previewParams.padding is passed as the page index to scroll to.
        post {
            pageHelper.calculateDisplayPageSize(PageViewSize(width, height))
            scrollToPage(previewParams.padding, false)
        }
    }

    /**
     * Cancels animations before the loader is released and resets both offsets to 0.
     */
    override fun onDetachedFromWindow() {
        animationHelper.cancelAnimations()
        pagesLoader?.release()

        yOffset = 0f
        xOffset = 0f

        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until page sizes are calculated and setPreviewParams has created a
        // loader; until then each frame only logs why.
        if (!isInEditMode && pageHelper.isSizeCalculated && pagesLoader != null) {
            canvas.drawFilter = drawFilter

            // Draw background using 'drawable' if available, 'color' otherwise
            val background = this.background
            if (background == null) {
                canvas.drawColor(Color.GRAY)
            } else {
                background.draw(canvas)
            }
            val translateX = canvas.save()

            canvas.translate(xOffset, yOffset)

            // The first index comes from the top edge (yOffset), the last from the bottom edge
            // (yOffset - height). The loop covers both ends.
            val firstVisiblePage = pageHelper.getPageIndexAt(yOffset)
            val lastVisiblePage = pageHelper.getPageIndexAt(yOffset - height)

            for (i in firstVisiblePage..lastVisiblePage) {
                val pageOffset = pageHelper.getOffsetOfPage(i)
                drawPage(canvas, i, pageOffset)
            }

            // Removes the translation before the helper records which pages were visible at this
            // offset.
            canvas.restoreToCount(translateX)
            pageHelper.updateVisiblePages(yOffset)
        } else {
            val debugString = "Error pageHelper.initialized: ${pageHelper.isSizeCalculated}, pageLoaderIsNull: ${pagesLoader == null}"
            Logger2.info(TAG, "(DocumentPageView.kt:145) onDraw " + debugString)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (!isInEditMode && pageHelper.isSizeCalculated) {
            animationHelper.cancelAnimations()
            // Keeps the same relative scroll position across a size change. The position is read
            // as a fraction of the old layout and mapped back after the resize, so a view scrolled
            // halfway stays halfway.
            val percent = pageHelper.getPercentageOfOffset(yOffset)

            pageHelper.calculateDisplayPageSize(PageViewSize(w, h))
            setOffset(xOffset, pageHelper.getOffsetOfPercentage(percent))
        }
    }

    override fun onPageLoaded(index: Int) {
        // postInvalidate rather than invalidate, so the redraw request works from any thread.
        postInvalidate()
    }

    /**
     * Set the offset of the pages, kept within the bounds of the view.
     */
    fun setOffset(x: Float, y: Float) {
        // A strip narrower than the view is centred; otherwise it stays between 0 and width -
        // totalWidth. Example: width 1000, totalWidth 1500 and x = -700 give -700 + 1500 = 800 <
        // 1000, so x becomes -500. The vertical case below follows the same rules.
        val x1 = if (pageHelper.totalPagesSize.width < width) {
            (width - pageHelper.totalPagesSize.width) / 2
        } else if (x > 0) {
            0f
        } else if (x + pageHelper.totalPagesSize.width < width) {
            (width - pageHelper.totalPagesSize.width).toFloat()
        } else x
        val y1 = if (pageHelper.totalPagesSize.height < height) {
            (height - pageHelper.totalPagesSize.height) / 2
        } else if (y > 0) {
            0f
        } else if (y + pageHelper.totalPagesSize.height < height) {
            (-pageHelper.totalPagesSize.height + height).toFloat()
        } else y
        xOffset = x1
        yOffset = y1
        invalidate()
        // Throttled because drags and flings call setOffset on every frame.
        throttledLoadPages()
    }

    /**
     * Set the offset relative to the current one using #setOffset(float, float)
     */
    fun setRelativeOffset(relX: Float, relY: Float) {
        setOffset(xOffset + relX, yOffset + relY)
    }

    private fun drawPage(canvas: Canvas, pageIndex: Int, offset: Float) {
        val pageSize = pageHelper.singlePageSize
        // Throws if setPreviewParams has not run, which onDraw's loader check prevents.
        val bitmap = pagesLoader!!.getPageBitmap(uris[pageIndex])

        if (bitmap == null || bitmap.isRecycled) {
            val top = -offset
            val bottom = top + pageSize.height
            canvas.drawRect(0f, top, pageSize.width, bottom, placeholderPaint)
        } else {
            // Acts only while the page view size is still zero, using the first ready bitmap's
            // dimensions.
            recalculatePageSize(bitmap.width, bitmap.height)
            // Kotlin's multi-index set maps to Rect.set(0, 0, width, height), so the whole bitmap
            // is the source. It is then scaled into a page-sized box at -offset.
            pageBounds[0, 0, bitmap.width] = bitmap.height
            pageBoundsF[0f, -offset, pageSize.width] = -offset + pageSize.height
            canvas.drawBitmap(bitmap, pageBounds, pageBoundsF, bitmapPaint)
        }
    }

    /**
     * Scroll to the given page, animated or not.
     */
    private fun scrollToPage(pageIndex: Int, animate: Boolean) {
        val newOffset = pageHelper.getOffsetOfPage(pageIndex)

        if (animate) {
            animationHelper.animateOffset(yOffset, newOffset)
        } else {
            setOffset(xOffset, newOffset)
        }
        loadPages()
    }

    /**
     * Recalculate the page size if the page view size has not been set yet
     */
    private fun recalculatePageSize(pageWidth: Int, pageHeight: Int) {
        // Only care about situation that we haven't calculate the view size first.
        if (pageHelper.pageViewSize.height == 0 || pageHelper.pageViewSize.width == 0) {
            // The current position is taken as a fraction and restored after the page size
            // changes, as in onSizeChanged.
            val params = "Width: $pageWidth, Height: $pageHeight"
            Logger2.info(TAG, "(DocumentPageView.kt:193) reCalculatePageSizeIfNeed " + params)

            pageHelper.pageViewSize = PageViewSize(pageWidth, pageHeight)
            pageHelper.calculateDisplayPageSize(PageViewSize(width, height))
            val percent = pageHelper.getPercentageOfOffset(yOffset)

            pageHelper.calculateDisplayPageSize(PageViewSize(width, height))
            setOffset(xOffset, pageHelper.getOffsetOfPercentage(percent))
        }
    }

    /**
     * Load all pages in visible range.
     */
    fun loadPages() {
        if (!pageHelper.isSizeCalculated) {
            val info = "PageHelper is not initialize."
            Logger2.warn(TAG, "(DocumentPageView.kt:204) loadPages " + info)
            return
        }
        // Start and end index come from the current y-offset and the view height.
        val startPageIndex = pageHelper.getPageIndexAt(yOffset)
        val endPageIndex = pageHelper.getPageIndexAt(yOffset - height)

        pagesLoader!!.preloadPages(startPageIndex, endPageIndex)
    }

    fun zoomAt(zoom: Float, pivot: PointF) {
        // The helper returns the offset for the new zoom; setOffset then clamps it to the resized
        // strip.
        val offset = pageHelper.zoomAtPivot(zoom, pivot, xOffset, yOffset)
        setOffset(offset.x, offset.y)
    }

    private fun throttledLoadPages() {
        val currentTimeMillis = System.currentTimeMillis()

        // Loads at most once per REFRESH_INTERVAL_MS. Example: last load at 1000 ms: a call at
        // 1100 is skipped (not strictly greater) and one at 1101 loads. Skipped calls are not
        // retried; the direct loadPages calls at fling end, zoom end, scale end and touch down
        // cover the final position.
        if (currentTimeMillis > lastRefreshTime + REFRESH_INTERVAL_MS) {
            lastRefreshTime = currentTimeMillis

            loadPages()
        }
    }

    companion object {
        private const val TAG = "DocumentPageView"

        // Minimum milliseconds between two throttled page loads
        const val REFRESH_INTERVAL_MS = 100
    }
}
