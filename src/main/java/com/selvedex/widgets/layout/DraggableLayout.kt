/*
 * Arranges up to four children in the corners of a full-size frame and lets the user drag them.
 * Drags are tracked from onInterceptTouchEvent; on release a child either animates to the corner
 * nearest its new position or, if pushed far enough past a screen edge, slides just outside that
 * edge and stays parked there. Each child's corner, parked edge and drag offset live in the nested
 * LayoutParams, while cornerOccupied records which corners are still free. pickCorner is the one
 * place that reserves corners; it, parkChild and freeCorner release them. The first onLayout pass
 * places every child instantly, later passes re-place or re-park them unless an animation is
 * running, and the inset setters and animation end actions feed back into requestLayout.
 */
package com.selvedex.widgets.layout

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.forEach
import com.selvedex.widgets.utils.ScreenMetrics
import kotlin.math.abs
import kotlin.math.pow
import app.resources4.StyleableRes

class DraggableLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Corner codes (99 to 103) and edge codes (200 to 204) use separate ranges, so a corner and an
     * edge stored as plain ints in LayoutParams can never be confused.
     */
    companion object {
        private const val NO_EDGE = 204
        /**
         * Distance in raw pixels, not scaled for density, that the finger must move from the down
         * point before a gesture counts as a drag for isDragging and isDragged.
         */
        private const val DRAG_THRESHOLD = 20
        /**
         * One child per corner; onViewAdded throws once a fifth child is added.
         */
        private const val MAX_CHILDREN = 4

        const val DEFAULT_CORNER = 0
        const val ANY_CORNER = 99
        const val TOP_START = 100
        const val TOP_END = 101
        const val BOTTOM_END = 102
        const val BOTTOM_START = 103

        private const val LEFT_EDGE = 200
        private const val TOP_EDGE = 201
        private const val RIGHT_EDGE = 202
        private const val BOTTOM_EDGE = 203
    }

    enum class DragState {
        IDLE, DRAGGING
    }

    /**
     * Space kept free above the top corners in cornerPosition. A change marks needsLayout but
     * requests layout only while visible; otherwise the flag waits for the next layout pass or
     * animation end.
     */
    var topInset = 0
        set(value) {
            if (field != value) {
                field = value
                needsLayout = true

                if (visibility == View.VISIBLE) {
                    requestLayout()
                }
            }
        }
    /**
     * Space kept free below the bottom corners, handled the same way as topInset.
     */
    var bottomInset = 0
        set(value) {
            if (field != value) {
                field = value
                needsLayout = true

                if (visibility == VISIBLE) {
                    requestLayout()
                }
            }
        }

    /**
     * Child under the finger, set by hitTestChild on a new gesture and cleared when finishDrag
     * completes.
     */
    private var draggedView: View? = null
    /**
     * Set when an inset changes and checked when a corner animation ends, so a change made
     * mid-animation still gets a layout pass.
     */
    private var needsLayout = false
    /**
     * DRAGGING from ACTION_DOWN on a hit child until finishDrag; while dragging, hit testing is
     * skipped and onLayout only snaps the other children.
     */
    private var dragState = DragState.IDLE
    /**
     * Separates the first layout pass, which places children without animation, from later passes;
     * it also keeps onViewAdded from placing children before that pass.
     */
    private var firstLayout = true

    // A value of true means the corner is still free to take.
    private val cornerOccupied = mutableMapOf(
        BOTTOM_START to true,
        BOTTOM_END to true,
        TOP_START to true,
        TOP_END to true
    )

    /**
     * Layout-relative coordinates of the down event, compared with later events to measure how far
     * the finger moved.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    /**
     * Set when a drag ends: true if the finger finished more than DRAG_THRESHOLD pixels from where
     * it went down on either axis.
     */
    var isDragged: Boolean = false

    /**
     * True during ACTION_MOVE while the finger is past DRAG_THRESHOLD from the down point; reset
     * when the drag finishes.
     */
    var isDragging: Boolean = false

    /**
     * Platform slop, scaled for density, used by finishDrag to decide whether a fully visible
     * child is snapped.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Rejecting other params makes addView pass them through generateLayoutParams, which replaces
     * them with this layout's own type.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * Animates every child that extends past the content rect back to the corner stored in its
     * params, re-reserving it through pickCorner.
     */
    fun relayoutChildren() {
        forEach {
            if (!it.isFullyOnScreen()) {
                it.relayoutChild()
            }
        }
    }

    /**
     * Ignores the given params, so their width, height and margins are lost and the child gets the
     * MATCH_PARENT defaults.
     */
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): FrameLayout.LayoutParams {
        return generateDefaultLayoutParams()
    }

    /**
     * Null for a view that is not a child; a parked child reports ANY_CORNER even though its
     * params hold the corner nearest where it was parked.
     */
    fun getCornerForChild(child: View): Int? {
        return if (indexOfChild(child) != -1) {
            val lp = child.layoutParams as LayoutParams
            if (lp.isOffScreen) ANY_CORNER else lp.corner
        } else null
    }

    /**
     * Observes the gesture rather than claiming it: the child is moved directly and the
     * FrameLayout default result is returned.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false

        // Only a new gesture needs a hit test; while dragging, the stored draggedView keeps
        // receiving the moves. A miss leaves the event alone.
        if (dragState == DragState.IDLE) {
            if (!hitTestChild(event)) return false
        }

        draggedView?.let { view ->
            val lp: LayoutParams = view.layoutParams as LayoutParams
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragState = DragState.DRAGGING
                    touchDownX = event.x
                    touchDownY = event.y

                    // Stores where inside the child the finger grabbed it, so moves keep that
                    // point under the finger. E.g. view.x 100 and rawX 130 give offsetX 30; a
                    // later rawX 200 puts the view at x 170.
                    val x = event.rawX - view.x
                    val y = event.rawY - view.y

                    lp.offsetX = x
                    lp.offsetY = y
                }

                MotionEvent.ACTION_MOVE -> {
                    // A non-draggable child still has its down and up handled, but it is never
                    // moved and isDragging stays false.
                    if (dragState == DragState.DRAGGING && draggedView != null && lp.isDraggable) {
                        view.x = event.rawX - lp.offsetX
                        view.y = event.rawY - lp.offsetY

                        val deltaX = abs(event.x - touchDownX)
                        val deltaY = abs(event.y - touchDownY)
                        if (deltaX > DRAG_THRESHOLD || deltaY > DRAG_THRESHOLD) {
                            isDragging = true
                        } else {
                            isDragging = false
                        }
                    } else {
                        isDragging = false
                    }
                }

                // Up and cancel both end the drag, so a cancelled gesture still snaps or parks the
                // child.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.finishDrag(event)
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.left, this.top, this.right, this.bottom)

        // The first pass places children instantly; later passes either only snap idle children
        // during a drag, or re-park or re-place each child.
        if (firstLayout) {
            forEach { it.placeChild() }
            firstLayout = false

            return
        } else {
            // The dragged child keeps its finger-driven position; only the other on-screen
            // children move.
            if (dragState == DragState.DRAGGING) {
                snapIdleChildren()
                return
            }

            forEach { view ->
                view?.run {
                    val lp = layoutParams as LayoutParams

                    // A parked child is re-pinned on every pass from its current measured size and
                    // the content rect, keeping its position along the edge.
                    if (lp.isOffScreen) {
                        val screenContentSize = getScreenContentSize()
                        // Keep a parked child just outside the edge it was dragged to.
                        val parking = when (lp.edge) {
                            LEFT_EDGE -> {
                                Point(-view.measuredWidth, y.toInt())
                            }

                            TOP_EDGE -> {
                                Point(x.toInt(), -view.measuredHeight)
                            }

                            RIGHT_EDGE -> {
                                Point(screenContentSize.right + view.measuredWidth, y.toInt())
                            }

                            BOTTOM_EDGE -> {
                                Point(
                                    x.toInt(),
                                    screenContentSize.bottom + view.measuredHeight
                                )
                            }

                            else -> {
                                // Reached only when a parked child holds no edge code, which sends
                                // it to the layout's origin.
                                Point(0, 0)
                            }
                        }
                        view.x = parking.x.toFloat()
                        view.y = parking.y.toFloat()

                    } else if (!lp.isAnimating) {
                        // Reached only for children that are not animating, so a pass cannot cut
                        // an animation short; pickCorner re-checks the stored corner and may move
                        // the child if another child holds it.
                        val knownTarget = pickCorner(lp.corner, view)
                        view.assignCorner(knownTarget)

                        val p = cornerPosition(knownTarget, view)
                        view.x = p.x.toFloat()
                        view.y = p.y.toFloat()
                        // Cleared as soon as one on-screen child is re-placed in this pass.
                        needsLayout = false
                    }
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero old size marks the first sizing, which the first onLayout pass handles; later
        // size changes animate each on-screen child to its corner within the new bounds.
        if (oldw != 0 && oldh != 0) {
            forEach { child ->
                child?.let {
                    val lp = it.layoutParams as LayoutParams
                    if (!lp.isOffScreen) {
                        animateToCorner(lp.corner, it)
                    }
                }
            }
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child?.let {
            // super.onViewAdded has already run, so childCount includes the new view and adding a
            // fifth child throws.
            if (childCount > MAX_CHILDREN) {
                throw IllegalStateException("Cannot have more than 4 views")
            }
            // Posted so placement runs after the current add; children added before the first
            // layout are left to onLayout, which places them all.
            post {
                if (!firstLayout) {
                    it.placeChild()
                }
            }
        }
    }

    /**
     * Children fill the layout by default and start with corner ANY_CORNER, so pickCorner chooses
     * one for them.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun generateLayoutParams(attrs: AttributeSet): FrameLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // The corner is released on a later pass of the message loop, using the corner still
        // stored in the removed child's params.
        child?.let { view ->
            post {
                view.freeCorner()
            }
        }
    }

    fun setViewDraggable(child: View, dragEnabled: Boolean) {
        // Views that are not children are ignored. The flag only gates movement in ACTION_MOVE; a
        // tap on a non-draggable child still runs finishDrag.
        if (indexOfChild(child) != -1) {
            (child.layoutParams as LayoutParams).isDraggable = dragEnabled
        }
    }

    // Reserves a free corner for the child and returns it, preferring the requested one.
    private fun pickCorner(target: Int, excepted: View): Int {
        // An invisible or gone child gets its requested corner back without reserving anything, so
        // it never blocks others.
        if (excepted.visibility != View.VISIBLE) return target

        val currentCorner = (excepted.layoutParams as LayoutParams).corner

        // The else branch is the plain case: the child already holds the requested real corner and
        // no other child claims it, so that corner is simply re-reserved.
        if (hasChildAtCorner(target, excepted) || currentCorner != target || currentCorner == ANY_CORNER) {
            // With no preference and no current corner, the corner nearest the child's present
            // position is tried first; if it is taken, the code falls through.
            if (target == ANY_CORNER && currentCorner == ANY_CORNER) {
                val newTarget = excepted.nearestCorner()
                if (cornerOccupied[newTarget] == true) {
                    cornerOccupied[newTarget] = false
                    return newTarget
                }
            }

            // A child with no corner yet frees nothing. A target of ANY_CORNER has no map entry,
            // so it always falls back to the first free corner.
            if (currentCorner == ANY_CORNER) {
                return (if (cornerOccupied[target] == true) {
                    cornerOccupied[target] = false
                    target
                } else cornerOccupied.filterValues { it }.firstNotNullOfOrNull {
                    cornerOccupied[it.key] = false
                    it.key
                } ?: throw IllegalStateException("Cannot find a proper corner"))
            }

            // Target already taken: the child moves to the first free corner and gives up its
            // current one. The candidates are collected before that release, so the corner being
            // given up is not among them unless it was already marked free.
            if (cornerOccupied[target] != true) {
                return cornerOccupied.filterValues { it } .firstNotNullOfOrNull {
                    cornerOccupied[currentCorner] = true
                    cornerOccupied[it.key] = false
                    it.key
                } ?: throw IllegalStateException("Cannot find a proper corner")
            }
        } else {
            cornerOccupied[target] = false
            return target
        }

        // Target free: claim it and release the corner held before. E.g. a child at TOP_START
        // asking for a free BOTTOM_END ends with BOTTOM_END reserved and TOP_START free.
        cornerOccupied[target] = false
        cornerOccupied[currentCorner] = true

        return target
    }

    /**
     * Only real corners are released; ANY_CORNER has no slot to free.
     */
    private fun View.freeCorner() {
        val cornerToFree = (layoutParams as LayoutParams).corner
        if (cornerToFree != ANY_CORNER) {
            cornerOccupied[cornerToFree] = true
        }
    }

    private fun View.relayoutChild() {
        animateToCorner((layoutParams as LayoutParams).corner, this)
    }

    private fun View.finishDrag(event: MotionEvent) {
        // Only an active drag is finished, but isDragging is cleared in every case.
        if (dragState == DragState.DRAGGING) {
            dragState = DragState.IDLE

            val deltaX = abs(event.x - touchDownX)
            val deltaY = abs(event.y - touchDownY)

            isDragged = deltaX > DRAG_THRESHOLD || deltaY > DRAG_THRESHOLD

            touchDownX = 0f
            touchDownY = 0f

            // True for movement beyond the platform slop on either axis; a smaller movement leaves
            // a fully visible child where the finger left it instead of snapping.
            val actualClick = deltaX > touchSlop || deltaY > touchSlop

            if (isFullyOnScreen()) {
                if (actualClick) {
                    snapToNearestCorner(this)
                }
            } else {
                // A child pushed more than 30% past a screen edge gets parked off screen.
                val xOffScreenLimit = width * 3 / 10
                val yOffScreenLimit = height * 3 / 10

                // Each test lets the child stick out by up to 30% of its size against the full
                // screen size. E.g. a 200 px wide child gets a limit of 60, so x = -61 counts as
                // leftExceeded while x = -50 snaps back.
                val rightExceeded = this.x + this.width - xOffScreenLimit > ScreenMetrics.getScreenWidth(this@DraggableLayout.context)
                val leftExceeded = this.x < -xOffScreenLimit
                val bottomExceeded = this.y + this.height - yOffScreenLimit > ScreenMetrics.getScreenHeight(this@DraggableLayout.context)
                val topExceeded = this.y < -yOffScreenLimit

                if (leftExceeded || topExceeded || rightExceeded || bottomExceeded) {
                    this.slideOffScreen()
                } else {
                    snapToNearestCorner(this)
                }
            }

            // Clearing the view makes the next down event run a fresh hit test.
            draggedView = null
        }
        isDragging = false
    }

    private fun View.slideOffScreen() {
        // Edge and corner are read before the animation starts, from where the finger released the
        // child.
        val offscreenEdge = offScreenEdge()
        val targetCorner = nearestCorner()

        val screen = this@DraggableLayout.getScreenContentSize()

        // The parking point sits one full child size beyond the edge and keeps the current
        // position along it; onLayout repeats these formulas to hold the child there.
        val parking = when (offscreenEdge) {
            LEFT_EDGE -> {
                Point(-measuredWidth, y.toInt())
            }

            TOP_EDGE -> {
                Point(x.toInt(), -measuredHeight)
            }

            RIGHT_EDGE -> {
                Point(screen.right + measuredWidth, y.toInt())
            }

            BOTTOM_EDGE -> {
                Point(x.toInt(), screen.bottom + measuredHeight)
            }

            // No overflow measured: the child is treated as still on screen and snapped instead of
            // parked.
            NO_EDGE -> {
                snapToNearestCorner(this)
                return
            }

            else -> Point(x.toInt(), y.toInt())
        }

        this.animate()
            .x(parking.x.toFloat())
            .y(parking.y.toFloat())
            .start()

        // The bookkeeping happens at once, before the slide animation finishes.
        parkChild(offscreenEdge, targetCorner)
    }

    private fun animateToCorner(corner: Int, child: View) {
        // pickCorner reserves the target, which may differ from the corner asked for. The corner
        // is assigned at once, while isAnimating keeps onLayout from repositioning the child until
        // the animation ends; the end action then runs any layout that an inset change deferred.
        val target = pickCorner(corner, child)
        val p = cornerPosition(target, child)
        val lp = child.layoutParams as LayoutParams

        child.animate()
            .x(p.x.toFloat())
            .y(p.y.toFloat())
            .withStartAction {
                lp.isAnimating = true
            }
            .withEndAction {
                lp.isAnimating = false
                if (needsLayout) requestLayout()
            }
            .start()
        child.assignCorner(target)
    }

    private fun getScreenContentSize(): Rect {
        // Requires the layout's context to be an Activity; the cast throws otherwise.
        return ScreenMetrics.getContentRect(this.context as Activity)
    }

    private fun snapToNearestCorner(child: View) {
        animateToCorner(child.nearestCorner(), child)
    }

    private fun View.nearestCorner(): Int {
        val screen = getScreenContentSize()

        val childLeft = x
        val childTop = y
        val childRight = x + measuredWidth
        val childBottom = y + measuredHeight

        // Compares squared distances between each child corner and the matching content-rect
        // corner, so no square root is needed. E.g. rect 0,0,1080,1920 and a 200x300 child at
        // (100,1500): top-left 2,260,000, bottom-left 24,400, bottom-right 622,800, so
        // BOTTOM_START wins. Ties go to the earlier branch.
        val topLeftDist = (childLeft - screen.left).pow(2) + (childTop - screen.top).pow(2)
        val topRightDist = (childTop - screen.top).pow(2) + (screen.right - childRight).pow(2)
        val bottomRightDist = (screen.bottom - childBottom).pow(2) + (screen.right - childRight).pow(2)
        val bottomLeftDist = (screen.bottom - childBottom).pow(2) + (childLeft - screen.left).pow(2)

        val minDistance = minOf(topLeftDist, topRightDist, bottomRightDist, bottomLeftDist)

        return when {
            minDistance == topLeftDist -> TOP_START
            minDistance == topRightDist -> TOP_END
            minDistance == bottomRightDist -> BOTTOM_END
            minDistance == bottomLeftDist -> BOTTOM_START
            else -> ANY_CORNER
        }
    }

    private fun cornerPosition(where: Int, child: View): Point {
        val lp = child.layoutParams as LayoutParams

        // Positions come from this layout's own x, y and measured size, the child's size, its
        // margins and the insets; start corners are measured from the left. E.g. a 1080x1920
        // layout at 0, a 200x300 child, 16 px margins and bottomInset 100 give BOTTOM_END at (864,
        // 1504).
        return when (where) {
            BOTTOM_END -> Point(
                (x + measuredWidth - child.measuredWidth - lp.marginEnd).toInt(),
                (y + measuredHeight - bottomInset - child.measuredHeight - lp.bottomMargin).toInt()
            )

            BOTTOM_START -> Point(
                x.toInt() + lp.marginStart,
                (y + measuredHeight - bottomInset - child.measuredHeight - lp.bottomMargin).toInt()
            )

            TOP_END -> Point(
                measuredWidth - child.measuredWidth - lp.marginEnd,
                y.toInt() + topInset + lp.topMargin
            )

            TOP_START -> Point(
                x.toInt() + lp.marginStart,
                y.toInt() + topInset + lp.topMargin
            )

            else -> Point(
                x.toInt() + topInset + lp.marginStart,
                y.toInt() - bottomInset + lp.topMargin
            )
        }
    }

    private fun View.offScreenEdge(): Int {
        // Destructuring follows edgeOverflows' order of top, left, bottom, right. The largest
        // fraction picks the edge, and ties go to top, then left, right and bottom.
        val (top, left, bottom, right) = edgeOverflows()
        if (top == 0f && left == 0f && right == 0f && bottom == 0f) {
            return NO_EDGE
        }
        val maxOverflow = maxOf(top, left, bottom, right)
        return when (maxOverflow) {
            top    -> TOP_EDGE
            left   -> LEFT_EDGE
            right  -> RIGHT_EDGE
            bottom -> BOTTOM_EDGE
            else   -> NO_EDGE
        }
    }

    // Fractions of the child that stick out past each edge, in the order top, left, bottom, right.
    private fun View.edgeOverflows(): FloatArray {
        // Uses on-screen coordinates rather than the view's x and y, so the result includes this
        // layout's own offset on screen.
        val loc = IntArray(2)
        getLocationOnScreen(loc)
        val x = loc[0]
        val y = loc[1]
        val viewH = measuredHeight
        val viewW = measuredWidth
        val screenContentSize = getScreenContentSize()
        val screenW = screenContentSize.right - screenContentSize.left
        val screenH = screenContentSize.bottom - screenContentSize.top

        // A zero size would divide by zero below, so no overflow is reported.
        if (viewH == 0 || viewW == 0 || screenW == 0 || screenH == 0) {
            return floatArrayOf(0f, 0f, 0f, 0f)
        }

        if (isFullyOnScreen()) {
            return floatArrayOf(0f, 0f, 0f, 0f)
        }

        // Each overflow is the number of pixels past that edge divided by the child's size; e.g. a
        // 200 px wide child at screen x -80 gives a left overflow of 0.4.
        val topOver = if (y < screenContentSize.top) abs(y) else 0
        val leftOver = if (x < screenContentSize.left) abs(x) else 0
        val bottomOver = if (y + viewH > screenContentSize.bottom) abs((y + viewH) - screenH) else 0
        val rightOver = if ((x + viewW) > screenContentSize.right) abs((x + viewW) - screenW) else 0

        return floatArrayOf(
            topOver.toFloat()    / viewH,
            leftOver.toFloat()   / viewW,
            bottomOver.toFloat() / viewH,
            rightOver.toFloat()  / viewH
        )
    }

    /**
     * Compares stored corner codes only, so a parked child whose params hold a target corner still
     * counts as being there.
     */
    private fun hasChildAtCorner(corner: Int, except: View): Boolean {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == except) continue

            val lp = child.layoutParams as LayoutParams

            if (lp.corner == corner) {
                return true
            }
        }
        return false
    }

    /**
     * Checks the view's x and y against 0 and against the content rect's right and bottom, so a
     * child touching an edge exactly still counts as on screen.
     */
    private fun View.isFullyOnScreen(): Boolean {
        val screen = getScreenContentSize()

        return (
            this.x >= 0 && this.y >= 0 &&
            (this.x + this.measuredWidth <= screen.right) &&
            (this.y + this.measuredHeight <= screen.bottom)
        )
    }

    /**
     * Walks children from last to first, so the one drawn on top wins, and non-focusable children
     * are never hit. Hit rects and event coordinates are both in this layout's coordinates.
     */
    private fun hitTestChild(event: MotionEvent): Boolean {
        val emptyRect = Rect()
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child != null && child.isFocusable) {
                child.getHitRect(emptyRect)
                if (emptyRect.contains(event.x.toInt(), event.y.toInt())) {
                    draggedView = child
                    // Returns true only for a fresh gesture, though draggedView is set either way.
                    return dragState != DragState.DRAGGING
                }
            }
        }
        return false
    }

    private fun View.placeChild() {
        // Gone children are skipped and keep their params; an invisible child passes through
        // pickCorner without reserving a corner.
        if (visibility == View.GONE) return

        val lp = layoutParams as LayoutParams

        val targetCorner = pickCorner(lp.corner, this)

        assignCorner(targetCorner)

        val pos = cornerPosition(targetCorner, this)
        this.x = pos.x.toFloat()
        this.y = pos.y.toFloat()
    }

    private fun View.assignCorner(corner: Int) {
        val lp = layoutParams as LayoutParams
        lp.corner = corner
        lp.isOffScreen = false
        lp.edge = NO_EDGE
    }

    /**
     * Releases the corner the child held and records the edge and the corner nearest the release
     * point; assignCorner later clears the parked state.
     */
    private fun View.parkChild(everIn: Int, targetCorner: Int) {
        val lp = layoutParams as LayoutParams
        cornerOccupied[lp.corner] = true
        lp.isOffScreen = true
        lp.corner = targetCorner
        lp.edge = everIn
    }

    /**
     * Runs during layout while another child is dragged; children with no measured overflow are
     * animated to their nearest corner.
     */
    private fun snapIdleChildren() {
        forEach { view ->
            if (view?.offScreenEdge() == NO_EDGE && view != draggedView) {
                snapToNearestCorner(view)
            }
        }
    }

    /**
     * Per-child state shared by the touch handlers, pickCorner and onLayout.
     */
    class LayoutParams : FrameLayout.LayoutParams {

        /**
         * Set only by animateToCorner's start and end actions; onLayout leaves the child alone
         * while it is true.
         */
        var isAnimating: Boolean = false
        var isOffScreen: Boolean = false
        var isDraggable: Boolean = true

        /**
         * Edge code the child is parked past, or NO_EDGE while it sits in a corner.
         */
        var edge: Int = NO_EDGE
        var corner: Int = ANY_CORNER
        /**
         * Finger position within the child at the down event, in raw screen pixels.
         */
        var offsetX: Float = 0f
        var offsetY: Float = 0f

        constructor(width: Int, height: Int) : super(width, height)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
            corner = ANY_CORNER
            val a = context.obtainStyledAttributes(attrs, StyleableRes.DraggableLayout)
            // A missing attribute reads as -1 and becomes ANY_CORNER; 2 maps to BOTTOM_START and 3
            // to BOTTOM_END.
            val cornerId = a.getInt(StyleableRes.DraggableLayout_corner, -1)
            corner = when (cornerId) {
                0 -> TOP_START
                1 -> TOP_END
                2 -> BOTTOM_START
                3 -> BOTTOM_END
                else -> ANY_CORNER
            }
            // The TypedArray must be recycled once its values are read.
            a.recycle()
        }
    }
}
