/*
 * Turns touches on the page view into drags, flings, pinch and double-tap zoom, and tap-to-page
 * notifications. It installs itself as the view's touch listener when built. Each event goes to
 * the scale detector and then the gesture detector, whose callbacks move the view through
 * setRelativeOffset and zoomAt or start an animation in PageAnimationHelper. Touches are ignored
 * until page sizes are calculated, and previewParams must be set before a single tap is confirmed.
 */
package com.selvedex.foundation.document.page

import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.selvedex.foundation.document.preview.DocumentPages

class PageGestureHandler(
    private val pageView: DocumentPageView,
    private val pageHelper: DocumentPageHelper,
    private val animationHelper: PageAnimationHelper,
) : GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {

    /**
     * Detects taps, scrolls and flings
     */
    private var gestureDetector: GestureDetector = GestureDetector(pageView.context, this)

    /**
     * Detects scaling transformations
     */
    private var scaleDetector: ScaleGestureDetector = ScaleGestureDetector(pageView.context, this)

    /**
     * Indicates that the user is currently dragging the page
     */
    private var scrolling = false

    /**
     * Indicates that the user is currently scaling the page
     */
    private var scaling = false

    lateinit var previewParams: DocumentPages

    /**
     * Registers this handler as the touch listener of the page view
     */
    init {
        pageView.setOnTouchListener(this)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Cycles the zoom: below doubleTapZoom it goes there, below maxZoom it goes to maxZoom,
        // and at maxZoom or above it returns to minZoom.
        if (pageHelper.zoom < pageHelper.doubleTapZoom) {
            animationHelper.animateZoomAt(e.x, e.y, pageHelper.zoom, pageHelper.doubleTapZoom)
        } else if (pageHelper.zoom < pageHelper.maxZoom) {
            animationHelper.animateZoomAt(e.x, e.y, pageHelper.zoom, pageHelper.maxZoom)
        } else {
            animationHelper.animateZoomAt(e.x, e.y, pageHelper.zoom, pageHelper.minZoom)
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        // Touching the screen catches a running fling; returning true lets the detector go on
        // reporting scrolls and flings.
        animationHelper.stopFling()
        return true
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Offsets run from -(total - view size) up to 0. Example: strip height 5000 and view
        // height 1000 allow y from -4000 to 0.
        animationHelper.fling(
            pageView.currentXOffset.toInt(),
            pageView.currentYOffset.toInt(),
            velocityX.toInt(),
            velocityY.toInt(),
            (-(pageHelper.totalPagesSize.width - pageView.width)).toInt(),
            0,
            (-(pageHelper.totalPagesSize.height - pageView.height)).toInt(),
            0,
        )
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scale = detector.scaleFactor
        var newZoom = pageHelper.zoom * scale

        // Pinch zoom is clamped to the fixed range 1 to 5, not to the helper's minZoom and
        // maxZoom.
        if (newZoom < 1f) {
            newZoom = 1f
        } else if (newZoom > 5f) { // max zoom
            newZoom = 5f
        }
        pageView.zoomAt(newZoom, PointF(detector.focusX, detector.focusY))
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        scaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        pageView.loadPages()

        scaling = false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        scrolling = true
        // distanceX/Y are the previous position minus the current one, so they are negated to make
        // the pages follow the finger.
        pageView.setRelativeOffset(-distanceX, -distanceY)
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Converts the tap's y into strip coordinates, as onDraw does with the view's bottom edge.
        val pageIndex = pageHelper.getPageIndexAt(pageView.currentYOffset - e.y)
        previewParams.loader.notifyIndex(pageIndex)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Check if pageHelper is initialized
        if (!pageHelper.isSizeCalculated) {
            // Returning false leaves the event unconsumed.
            return false
        }

        // Let the ScaleGestureDetector inspect all events.
        var ret = scaleDetector.onTouchEvent(event)
        // The gesture detector call is on the left of || so it runs for every event, even when the
        // scale detector already returned true.
        ret = gestureDetector.onTouchEvent(event) || ret

        if (event.action == MotionEvent.ACTION_UP) {
            if (scrolling) {
                scrolling = false
            }
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            // Each new touch loads the visible pages directly, bypassing setOffset's throttle.
            pageView.loadPages()
        }

        return ret
    }
}
