/*
 * Keeps a chosen item pinned at a fixed offset while the list's data or layout changes, on top of
 * WrapLinearLayoutManager. An ItemRangeListener call scrolls to the item and saves its position,
 * offset and stable id in AnchorInfo. While that anchor holds, requestLayout is swallowed, and
 * each onLayoutChildren finds the item again by id and re-applies the scroll. The anchor is
 * released by the first touch reaching the RecyclerView, or when ViewRectState sees the view's
 * visible rect change without a rotation. Separately, in AUTO mode a global layout listener sets
 * stackFromEnd from whether the content overflows the view.
 */
package com.selvedex.widgets.recyclerview

import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AnchorWrapLinearLayoutManager @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int,
    private var stackDirection: StackDirection
) : WrapLinearLayoutManager(context, attrs, defStyleAttr, defStyleRes), ItemRangeListener {
    /**
     * AUTO lets updateStackFromEnd decide stackFromEnd on each global layout; FROM_TOP and
     * FROM_BOTTOM fix it once in init.
     */
    enum class StackDirection {
        AUTO, FROM_BOTTOM, FROM_TOP
    }

    constructor(context: Context, anchorFlag: StackDirection) : this(context, null, 0, 0, anchorFlag)

    /**
     * Set when a saved state is restored or when orientation, reverseLayout or stackFromEnd
     * actually changes; it lets one requestLayout through while anchoring, and requestLayout then
     * clears it.
     */
    private var pendingAnchorReset = false

    init {
        // Goes through the overridden setStackFromEnd, so a value that differs from the current
        // one also sets pendingAnchorReset.
        this.stackFromEnd = when (stackDirection) {
            StackDirection.AUTO -> false
            StackDirection.FROM_TOP -> false
            StackDirection.FROM_BOTTOM -> true
        }
    }

    /**
     * Holds the pinned item: its position and offset for scrollToPositionWithOffset, and its
     * stable id so the position can be found again after the data moves.
     */
    class AnchorInfo {
        var offset = DEFAULT_OFFSET
            private set
        var anchorPosition = RecyclerView.NO_POSITION
            private set
        private var anchorItemId: Long = RecyclerView.NO_ID
        var isInAnchoring: Boolean = false
            private set

        companion object {
            const val DEFAULT_POSITION = 0
        }

        fun reset() {
            offset = DEFAULT_POSITION
            anchorPosition = RecyclerView.NO_POSITION
            anchorItemId = RecyclerView.NO_ID
            isInAnchoring = false
        }

        /**
         * Only acts while anchoring. It scans from position 0 for the first item whose stable id
         * equals the saved one, e.g. an item saved at position 3 that sits at 5 after two
         * insertions above it gives anchorPosition 5.
         */
        fun restoreAnchorPosition(itemInfoRecycleView: RecyclerView?) {
            if (isInAnchoring && itemInfoRecycleView != null) {
                itemInfoRecycleView.adapter?.itemCount?.let { itemCount ->
                    for (position in 0 until itemCount) {
                        val itemId = itemInfoRecycleView.adapter?.getItemId(position)
                        if (itemId != null && itemId != RecyclerView.NO_ID && anchorItemId == itemId) {
                            anchorPosition = position
                            return
                        }
                    }
                    // With no match, which includes a saved id of NO_ID because the check above
                    // never accepts it, anchorPosition keeps its old value.
                    Log.e(LOG_TAG, "can't find the anchor item, $this")
                }
            }
        }

        fun setAnchor(position: Int, offset: Int, anchorItemId: Long?) {
            this.anchorPosition = position
            this.offset = offset
            this.anchorItemId = anchorItemId?: RecyclerView.NO_ID
            isInAnchoring = true
        }

        override fun toString(): String {
            return "DynamicalViewAnchorInfo(inAnchoring=$isInAnchoring, offset=$offset, anchorPosition=$anchorPosition, anchorItemId=$anchorItemId)"
        }
    }

    /**
     * Watches the RecyclerView's local visible rect and orientation while an anchor is held, so a
     * resize of the view can release the anchor.
     */
    class ViewRectState(val recyclerView: RecyclerView) {
        companion object {
            private fun onGlobalLayout(state: ViewRectState) {
                // The callback fires only if the rect changed and the orientation did not; any
                // rect change re-baselines, so a rotation updates the baseline without firing.
                if (state.checkRectChanged()) {
                    if (!state.checkOrientationChanged()) {
                        state.pendingCallback?.invoke()
                    }
                    state.updateState()
                }
            }

        }

        private var pendingCallback: (() -> Unit)? = null
        private val recycleViewRect = Rect()
        private val currentRect = Rect()
        private var displayOrientation: Int? = null
        /**
         * Created once, so detach removes the same instance that attach registered.
         */
        private val globalLayoutListenerLazy = lazy { ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout(this) } }
        private val globalLayoutListener by globalLayoutListenerLazy

        private fun checkRectChanged(): Boolean {
            val rect = currentRect
            recyclerView.getLocalVisibleRect(rect)
            return recycleViewRect != rect
        }

        private fun checkOrientationChanged(): Boolean {
            val orientation = recyclerView.resources?.configuration?.orientation
            return displayOrientation != orientation
        }

        private fun updateState() {
            recyclerView.getLocalVisibleRect(recycleViewRect)
            displayOrientation = recyclerView.resources?.configuration?.orientation
        }

        override fun toString(): String {
            return "RecycleViewRectState(recycleViewRect=$recycleViewRect, displayOrientation=$displayOrientation)"
        }

        fun detach() {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            pendingCallback = null
        }

        fun attach(callback: () -> Unit) {
            // The baseline is taken before registering, so only later changes count.
            updateState()
            pendingCallback = callback
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    private var recyclerView: RecyclerView? = null

    // may still be null while the super constructor calls the overridden setters
    private val anchorInfo: AnchorInfo? = AnchorInfo()

    private fun detachAnchorListeners() {
        viewRectState?.detach()
        recyclerView?.removeOnItemTouchListener(touchListener)
    }

    private fun unlockAnchorPosition() {
        if (!isAnchoring()) return
        anchorInfo?.reset()
        // Listener removal is posted, so it runs after the touch or layout callback that called
        // this has returned.
        recyclerView?.post { detachAnchorListeners() }
        Log.d(LOG_TAG, "unlock anchor position")
    }

    private fun isAnchoring(): Boolean {
        return anchorInfo?.isInAnchoring ?: false
    }

    /**
     * The item may have moved since it was saved, so its index is looked up by id before the
     * scroll sets the pending position for layout.
     */
    private fun restoreAnchor() {
        val info = anchorInfo ?: return
        info.restoreAnchorPosition(recyclerView)
        this.scrollToPositionWithOffset(info.anchorPosition, info.offset)
        Log.d(LOG_TAG, "keep anchor $anchorInfo, stackFromEnd: $stackFromEnd")
    }

    /**
     * The scroll comes before setAnchor, so when no anchor is held yet its layout request passes
     * the requestLayout gate.
     */
    private fun scrollAndSaveAnchor(position: Int, offset: Int) {
        scrollToPositionWithOffset(position, offset)
        val itemId = recyclerView?.adapter?.getItemId(position)
        anchorInfo?.setAnchor(position, offset, itemId)
    }

    private fun scrollToAnchorPosition(position: Int, offset: Int) {
        scrollAndSaveAnchor(position, offset)
        attachTouchListener()
        Log.d(LOG_TAG, "scrollTo: $anchorInfo")
    }

    // unlock anchor position when recyclerview touched
    private val touchListener = object : RecyclerView.OnItemTouchListener {
        // Any event reaching the list releases the anchor; returning false leaves the event to
        // normal handling.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            unlockAnchorPosition()
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    private var viewRectState: ViewRectState? = null
    private fun attachTouchListener() {
        viewRectState?.attach(::unlockAnchorPosition)
        recyclerView?.addOnItemTouchListener(touchListener)
    }

    override fun onItemChanged(position: Int) {
        onRangeChanged(position, 0)
    }

    /**
     * length is used as the pixel offset: onRangeChanged(4, 120) pins item 4 at offset 120 and
     * starts watching touches and resizes.
     */
    override fun onRangeChanged(position: Int, length: Int) {
        scrollToAnchorPosition(position, length)
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        // The new adapter may hold the anchored id at another index, so its position is resolved
        // again.
        anchorInfo?.restoreAnchorPosition(recyclerView)
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        if (view == null) return
        recyclerView = view
        viewRectState = ViewRectState(view)
        // This listener only updates stackFromEnd; the anchor's rect watcher is registered by
        // ViewRectState.attach.
        view.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        detachAnchorListeners()
        super.onDetachedFromWindow(view, recycler)
    }

    private fun updateStackFromEnd() {
        val rv = recyclerView ?: return
        // Vertical only: a range of 1800 px against an extent of 1200 px gives true, and 900
        // against 1200 gives false.
        val stackFromEnd = rv.computeVerticalScrollRange() > rv.computeVerticalScrollExtent()
        // 自动模式下修改子项对齐方式，手动模式不修改
        if (stackDirection == StackDirection.AUTO) {
            this.stackFromEnd = stackFromEnd
        }
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateStackFromEnd() }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        anchorInfo?.restoreAnchorPosition(recyclerView)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Runs before super so this layout pass uses the pending scroll; the layout request from
        // that scroll is dropped by requestLayout while anchoring.
        if (isAnchoring()) {
            restoreAnchor()
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is LinearLayoutManager.SavedState) {
            pendingAnchorReset = true
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * While an anchor is held, layout requests through this manager are dropped to keep the pinned
     * position; a pending reset lets one through.
     */
    override fun requestLayout() {
        if (isAnchoring() && !pendingAnchorReset) {
            return
        }
        pendingAnchorReset = false
        super.requestLayout()
    }

    override fun setOrientation(orientation: Int) {
        // Only a real change sets the flag, so the layout that change requests can pass while
        // anchoring; the two setters below follow the same rule.
        if (this.orientation != orientation) {
            pendingAnchorReset = true
        }
        super.setOrientation(orientation)
    }

    override fun setReverseLayout(reverseLayout: Boolean) {
        if (this.reverseLayout != reverseLayout) {
            pendingAnchorReset = true
        }
        super.setReverseLayout(reverseLayout)
    }

    override fun setStackFromEnd(stackFromEnd: Boolean) {
        if (this.stackFromEnd != stackFromEnd) {
            pendingAnchorReset = true
        }
        super.setStackFromEnd(stackFromEnd)
    }

    companion object {
        private const val LOG_TAG = "AnchorLayoutManager"
        private const val DEFAULT_OFFSET = 0
    }
}
