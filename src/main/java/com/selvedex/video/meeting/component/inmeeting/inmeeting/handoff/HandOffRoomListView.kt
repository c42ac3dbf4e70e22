/*
 * Shows a slidable panel listing rooms, with a title, a top handle and an "other rooms" entry. The
 * view binding inflates the child views at construction, and init wires the adapter's room clicks
 * through to onItemClickListener and sets up the divider decoration and the entry's click handler.
 * setRoomList passes rooms to the adapter and uses isOtherRoomExpanded to decide whether the entry
 * and the adapter placeholder show. Clicking the entry clears that flag, and nothing here sets it
 * back, so later lists keep both hidden. Accessibility focus moves to the title or the first list
 * row only while touch exploration is on.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.rse.core.RoomInfo
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView
import com.selvedex.widgets.recyclerview.DividerItemDecoration
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.HandOffRoomListBinding2

/**
 * [HandOffRoomListView] is a view that displays a list of rooms.
 */
class HandOffRoomListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SlidableView(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * view; the getters below read from this binding on each access.
     */
    private val viewBinding = HandOffRoomListBinding2.inflate(LayoutInflater.from(context), this, true)

    private val handOffRoomList: RecyclerView
        get() = viewBinding.handOffRoomList

    private val otherDividerView: View
        get() = viewBinding.otherDividerView

    private val bottomDividerView: View
        get() = viewBinding.bottomDividerView

    private val otherRoomLayout: LinearLayout
        get() = viewBinding.otherRoomLayout

    private val handOffListHandleView: ImageView
        get() = viewBinding.handOffListHandleView

    private val handOffRoomTitle: TextView
        get() = viewBinding.handOffRoomTitle

    private val topDividerView: View
        get() = viewBinding.topDividerView

    private val roomListAdapter: HandoffRoomListAdapter

    var onTopClickListener: (() -> Unit)? = null
    var onItemClickListener: ((Int, RoomInfo) -> Unit)? = null

    // Whether the "other rooms" entry may be shown; cleared once it has been clicked
    private var isOtherRoomExpanded: Boolean = true

    init {

        AccessibilityUtils.setButtonAccessibilityDelegate(handOffListHandleView)
        AccessibilityUtils.setButtonAccessibilityDelegate(otherRoomLayout)

        roomListAdapter = HandoffRoomListAdapter()
        // The listener is looked up at click time, so onItemClickListener may be assigned after
        // construction and still receive the room index and info.
        roomListAdapter.onRoomClickListener = { roomIndex, roomInfo ->
            onItemClickListener?.invoke(roomIndex, roomInfo)
        }

        handOffRoomList.adapter = roomListAdapter
        val layoutManager = LinearLayoutManager(context)
        handOffRoomList.addItemDecoration(
            DividerItemDecoration(
                layoutManager,
                ORIENTATION_VERTICAL,
                context.getColor(R.color.colorVideo06)
            )
        )
        // Clicking the entry hides it and its divider, turns off the adapter placeholder and
        // clears the flag, so later calls to setRoomList will not show them again.
        otherRoomLayout.setOnClickListener {
            isOtherRoomExpanded = false
            otherRoomLayout.isVisible = false
            otherDividerView.isVisible = false
            roomListAdapter.showPlaceholder = false
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                AccessibilityUtils.postFocusWithDelayOrDefault(handOffRoomList[0])
            }
        }
    }

    /**
     * Moves accessibility focus to the hand off room title when touch exploration is on
     */
    fun showHandOffRoomTitle() {
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            AccessibilityUtils.postFocusWithDelayOrDefault(handOffRoomTitle)
        }
    }

    fun clearRoomList() {
        roomListAdapter.clearSelection()
    }

    /**
     * Shows the given rooms; a null list is ignored
     *
     * @param roomList The list of rooms
     */
    fun setRoomList(roomList: ArrayList<RoomInfo>?) {
        // A null list leaves the view untouched; an empty list still shows both dividers and hides
        // the entry.
        roomList?.let {
            topDividerView.isVisible = true

            // Example: with three rooms and the flag still set, the entry shows; with one room it
            // is hidden. The placeholder follows the flag alone, whatever the size.
            updateOtherRoomVisibility(it.size)
            roomListAdapter.showPlaceholder = isOtherRoomExpanded

            bottomDividerView.isVisible = true

            roomListAdapter.updateRooms(it)
        }
    }

    /**
     * Touch exploration is checked once, when this is called; if it is off at that moment, this
     * method attaches no click listener to the handle.
     */
    fun setTopHandleOnClickListener() {
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            handOffListHandleView.setOnClickListener { v ->
                onTopClickListener?.invoke()
            }
        }
    }

    /**
     * The focus events are sent after the text changes, whatever the touch exploration state.
     */
    fun setHandOffRoomTitle(title: String) {
        handOffRoomTitle.text = title
        AccessibilityUtils.sendFocusEvents(handOffRoomTitle)
    }

    /**
     * Shows the "other rooms" entry only when there is more than one room and it is still enabled
     */
    private fun updateOtherRoomVisibility(size: Int) {
        if (size > 1 && isOtherRoomExpanded) {
            otherRoomLayout.isVisible = true
            otherDividerView.isVisible = true
        } else {
            otherRoomLayout.isVisible = false
            otherDividerView.isVisible = false
        }
    }

    companion object {
        private const val ORIENTATION_VERTICAL = LinearLayout.VERTICAL // Constant representing vertical orientation
    }
}
