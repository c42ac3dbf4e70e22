/*
 * Turns the view size, page aspect, zoom and dp spacing into the size of one page and of the whole
 * vertical stack of pages, then maps between scroll offsets, page indexes and percentages.
 * applyPreviewParams must run first, or calculateDisplayPageSize returns without setting anything.
 * calculateDisplayPageSize must run before the offset, visibility and zoom methods, because they
 * read its lateinit sizes. Offsets grow more negative going down, so page n starts at -(height +
 * spacing) * n. applyZoom and zoomAtPivot rescale the sizes already computed, relative to the
 * current zoom.
 */
package com.selvedex.foundation.document.page

import android.graphics.PointF
import com.selvedex.foundation.document.preview.DocumentPages
import com.selvedex.foundation.document.preview.FloatSize
import com.selvedex.foundation.document.preview.PageViewSize
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 计算数据刷新后相应的状态
 */
class DocumentPageHelper {

    /**
     * 屏幕尺寸
     */
    private lateinit var viewSize: PageViewSize

    /**
     * 页面间距
     */
    private var pageSpacing: Int = 0

    /**
     * 页面实际展示大小
     */
    lateinit var singlePageSize: FloatSize
        private set

    /**
     * 页面实际展示的总大小
     */
    lateinit var totalPagesSize: FloatSize
        private set

    private var lastIndex: Int = 0

    /**
     * 当前可见的页码（已包装）
     */
    private var lastPackedPages: Int = -1

    /**
     * 视图布局信息准备完毕
     */
    var isSizeCalculated = false
        private set

    /**
     * 页面链接
     */
    private lateinit var urls: List<String>

    /**
     * 控制页面展示的参数
     */
    private var previewParams: DocumentPages? = null

    /**
     * 页面大小
     */
    var pageViewSize = PageViewSize(0, 0)

    /**
     * 缩放大小
     */
    var minZoom = MIN_ZOOM
        private set

    var doubleTapZoom = DOUBLE_TAP_ZOOM
        private set

    var maxZoom = MAX_ZOOM
        private set

    /**
     * 当前缩放比例
     */
    var zoom = INITIAL_ZOOM
        private set

    /**
     * 获取Page数量
     */
    val pageCount: Int
        get() = urls.size

    companion object {
        private const val TAG = "DocumentPageHelper"

        const val DEFAULT_PAGE_WIDTH = 1200 // 默认页面宽度
        const val DEFAULT_PAGE_HEIGHT = 840 // 默认页面高度
        const val MAX_ZOOM = 2.5f // 最大放大倍率
        const val DOUBLE_TAP_ZOOM = 1.5f // 双击放大倍率
        const val MIN_ZOOM = 1.0f // 最小缩小倍率
        const val MAX_ZOOM_LIMIT = 5.0f // 缩放上限值
        const val INITIAL_ZOOM = 1.0f // 初始比例
        const val DEFAULT_ZOOM = 1.0f // 默认比例
        const val EDGE_RATIO = 0.9f // 用于根据上下边缘计算可见页
    }

    /**
     * 计算页面实际展示的大小
     */
    fun calculateDisplayPageSize(viewSize: PageViewSize) {
        if (previewParams == null) {
            Logger.i(TAG, "PreviewParams == null")
            return
        }

        // With no page size known, the 1200x840 default supplies only the aspect ratio.
        val actual = if (pageViewSize.width == 0 || pageViewSize.height == 0) {
            Logger.i(TAG, "PageViewSize is (0, 0)")
            PageViewSize(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT)
        } else {
            pageViewSize
        }
        // Width fills the view width times zoom, and height keeps the page aspect; for example a
        // view width of 1080 at zoom 1 with a 1200x840 page gives 1080 x 756.
        singlePageSize = FloatSize(
            width = viewSize.width * zoom,
            height = viewSize.width * actual.height * zoom / actual.width
        )
        // n pages plus n-1 gaps; for example 3 pages with 30px spacing gives 3 * (756 + 30) - 30 =
        // 2328.
        totalPagesSize = FloatSize(
            width = singlePageSize.width,
            height = pageCount * (singlePageSize.height + pageSpacing) - pageSpacing.toFloat()
        )
        this.viewSize = viewSize
        isSizeCalculated = true
    }

    /**
     * 更新可见页
     * 可见页打包为 (起始页 shl 16) or 结束页
     */
    fun updateVisiblePages(offset: Float) {
        // Result packs start in the high 16 bits and end in the low bits, so page 2 alone becomes
        // 0x20002.
        val packedPages = if (viewSize.height <= singlePageSize.height) {
            // 1. 凑满整个View的情况：根据View的中心确定可见页
            val viewPages = getPageIndexAt(offset - viewSize.height / 2)
            (viewPages shl 16 or viewPages)
        } else {
            // 2. 凑不满整个View的情况：根据上下边缘确定可见页
            val startPages = getPageIndexAt(offset - EDGE_RATIO * singlePageSize.height)
            // The start probes 0.9 page heights below the top edge and the end probes the same
            // distance above the bottom edge, so a page mostly scrolled out at either edge is not
            // counted.
            val endPages = getPageIndexAt(offset - viewSize.height + EDGE_RATIO * singlePageSize.height)
            // In a view less than about 1.8 page heights tall, the probes can cross, and the view
            // centre is used instead.
            if (startPages <= endPages) {
                (startPages shl 16 or endPages)
            } else {
                val viewPages = getPageIndexAt(offset - viewSize.height / 2)
                (viewPages shl 16 or viewPages)
            }
        }
        // The listener is notified only on a change, and the initial -1 makes the first call
        // notify.
        if (packedPages != lastPackedPages) {
            previewParams?.loader?.notifyIndex(packedPages)
            lastPackedPages = packedPages
        }
    }

    /**
     * 获取指定页的内容偏移值
     *
     * @param page 页码
     *
     * @return 内容偏移值
     */
    fun getOffsetOfPage(page: Int): Float {
        // For example page 2 with height 756 and spacing 30 gives -1572.
        return -(singlePageSize.height + pageSpacing) * page.toFloat()
    }

    /**
     * 获取百分比对应的页面偏移值
     *
     * @param percentage 百分比
     *
     * @return 内容偏移值
     */
    fun getOffsetOfPercentage(percentage: Float): Float {
        // When all pages fit in the view there is nothing to scroll, so every percentage maps to
        // 0.
        if (totalPagesSize.height <= viewSize.height) {
            Logger.d(TAG, "Documents is fit in screen.")
            return 0.0f
        }
        // The percentage is not clamped here, so 0.5 of 2328 gives -1164.
        return -totalPagesSize.height * percentage
    }

    /**
     * 获取某个offset对应的页码
     *
     * @param offset 偏移值
     *
     * @return 页码
     */
    fun getPageIndexAt(offset: Float): Int {
        // toInt truncates toward zero; for example offset -1600 over a 786 stride gives 2.03, so
        // page 2. Positive offsets clamp to 0, and with no pages min gives -1, which max lifts to
        // 0.
        val index = (-offset / (singlePageSize.height + pageSpacing)).toInt()
        return max(0, min(index, pageCount - 1))
    }

    /**
     * 获取某个页面偏移值对应的百分比
     *
     * @param offset 偏移值
     *
     * @return 百分比
     */
    fun getPercentageOfOffset(offset: Float): Float {
        if (totalPagesSize.height <= viewSize.height) {
            return 0f
        }
        // The result is clamped to the 0..1 range.
        return max(0.0f, min(-offset / totalPagesSize.height, 1.0f))
    }

    /**
     * 应用页面展示的控制参数
     *
     * @param previewParams 控制页面内容展示的参数
     */
    fun applyPreviewParams(previewParams: DocumentPages) {
        this.previewParams = previewParams
        // Spacing is given in dp and stored in px, and zoom never scales it.
        this.pageSpacing =
            ResourceUtils.dpToPx(BaseApplication.getInstance(), previewParams.spacing.toFloat())
        this.urls = previewParams.urls
        // This replaces the aspect source read by the next calculateDisplayPageSize.
        this.pageViewSize = previewParams.pageViewSize
    }

    /**
     * 指定缩放比重新计算页面内容展示的大小 + 更新缩放比
     *
     * @param zoom 新的缩放比
     */
    fun applyZoom(zoom: Float) {
        // The ratio is relative to the current zoom, so scaling the stored size matches
        // recomputing it from scratch, while spacing stays fixed.
        val ratio = zoom / this.zoom
        singlePageSize = FloatSize(
            width = singlePageSize.width * ratio,
            height = singlePageSize.height * ratio
        )
        totalPagesSize = FloatSize(
            width = singlePageSize.width,
            height = pageCount * (singlePageSize.height + pageSpacing) - pageSpacing.toFloat()
        )
        this.zoom = zoom
    }

    /**
     * 切换缩放比，并计算新的横向和纵向滚动值
     *
     * @param newZoom 新的缩放比
     * @param pivot 缩放中心
     * @param initX 初始X位置
     * @param initY 初始Y位置
     *
     * @return 新的横向和纵向滚动位置值
     */
    fun zoomAtPivot(newZoom: Float, pivot: PointF, initX: Float, initY: Float): PointF {
        // The ratio is taken before applyZoom overwrites this.zoom.
        val ratio = newZoom / this.zoom
        applyZoom(newZoom)
        val alignTopPage = getPageIndexAt(initY - pivot.y)
        // Spacing does not scale, so the gaps above the pivot's page are added before scaling and
        // removed after it. Otherwise content would drift by ratio times that spacing.
        val dy = (alignTopPage * pageSpacing).toFloat()
        // Keeps the pivot point fixed on screen, so ratio 2 with initX 0 and pivot.x 100 gives
        // -100.
        val targetX = ratio * initX + (pivot.x - ratio * pivot.x)
        val targetY = ratio * (initY + dy) - dy + (pivot.y - ratio * pivot.y)
        return PointF(targetX, targetY)
    }

}
