/*
 * Shows and hides two sliding hand-off panels, a room list and a pair-code entry, each hosting a
 * fragment inside its own FrameLayout. A show call records the panel's fragment tag and makes the
 * shared container visible. It then adds a new fragment or re-shows the one already under that
 * tag, and slides the panel in. A hide either slides the panel out, with the animator's end
 * callback hiding the layout and removing the fragment, or does both at once.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo.MeetingInfoAnimator

class HandOffPanelDisplayHelper(
    private val context: Context,
    val fragmentManager: FragmentManager,
    val roomListView: FrameLayout?,
    val pairCodeView: FrameLayout?,
    private val containerView: FrameLayout?
) {

    /**
     * Built on first use, and NONE mode does no locking. When the slide-out ends, the layout goes
     * GONE and the room-list fragment is removed, so the next show adds a new fragment.
     */
    private val roomListInfo = lazy(LazyThreadSafetyMode.NONE) {
        MeetingInfoAnimator(
            roomListView,
            object : MeetingInfoAnimator.MeetingInfoAnimationListener {
                override fun onMeetingInfoOutAnimationEnd() {
                    roomListView?.visibility = View.GONE
                    removeFragment("HandOffRoomListFragment")
                }
            })
    }

    /**
     * Same as the room-list animator, for the pair-code layout and its fragment tag.
     */
    private val pairCodeInfo = lazy(LazyThreadSafetyMode.NONE) {
        MeetingInfoAnimator(
            pairCodeView,
            object : MeetingInfoAnimator.MeetingInfoAnimationListener {
                override fun onMeetingInfoOutAnimationEnd() {
                    pairCodeView?.visibility = View.GONE
                    removeFragment("HandOffPairCodeFragment")
                }
            })
    }

    private var isShowing: Boolean = false
    private var roomInfoName: String? = null
    /**
     * Read by showFragment, so each show method sets it before calling showFragment.
     */
    private var currentFragmentTag: String? = null

    private fun removeFragment(tag: String) {
        fragmentManager.findFragmentByTag(tag)?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * The pair-code fragment takes roomInfoName as it is at this moment, which is why
     * showHandOffPairCodeView assigns it first.
     */
    private fun createFragment(type: HandOffPanelType): Fragment {
        return if (type == HandOffPanelType.HAND_OFF_ROOM_LIST) {
            HandOffRoomListFragment()
        } else {
            HandOffPairCodeFragment.create(roomInfoName)
        }
    }

    /**
     * A fragment still registered under the tag, for example after two shows with no hide between,
     * is only shown again. Otherwise a new one goes into the layout for type. If that layout is
     * null, nothing is added and an empty transaction commits.
     */
    private fun showFragment(type: HandOffPanelType) {
        val latestFragment = fragmentManager.findFragmentByTag(currentFragmentTag)
        fragmentManager.beginTransaction().apply {
            if (latestFragment == null) {
                val targetLayoutId: Int? = if (type == HandOffPanelType.HAND_OFF_ROOM_LIST) {
                    roomListView?.id
                } else {
                    pairCodeView?.id
                }
                targetLayoutId?.let {
                    add(it, createFragment(type), currentFragmentTag)
                }
            } else {
                show(latestFragment)
            }
        }.commit()
    }

    fun getIsShowing(): Boolean {
        return isShowing
    }

    /**
     * Returns early unless the panel is VISIBLE, which also covers a null layout, so repeated
     * hides do nothing. The keyboard and container are hidden in both modes. roomInfoName is
     * cleared so that the next pair-code fragment gets a fresh name.
     */
    fun hideHandOffPairCodeView(animated: Boolean) {
        val currentSate = pairCodeView?.visibility
        if (currentSate != View.VISIBLE) {
            return
        }
        isShowing = false
        Logger2.log(TAG, "(HandOffPanelDisplayHelper.kt:99) hideHandOffPairCodeView Enter $animated")

        KeyboardUtil.hideKeyboardFromWindow(context, pairCodeView?.windowToken)

        containerView?.visibility = View.GONE
        roomInfoName = null
        if (animated) {
            pairCodeInfo.value.startSlideOut(pairCodeView)
        } else {
            removeFragment("HandOffPairCodeFragment")
            pairCodeView?.visibility = View.GONE
        }
    }

    /**
     * Uses the same visibility guard. Here the container is hidden only on the animated path.
     */
    fun hideHandOffRoomListView(animated: Boolean) {
        val currentSate = roomListView?.visibility
        if (currentSate != View.VISIBLE) {
            return
        }
        isShowing = false
        Logger2.log(TAG, "(HandOffPanelDisplayHelper.kt:84) hideHandOffRoomListView Enter")
        if (animated) {
            containerView?.visibility = View.GONE
            roomListInfo.value.startSlideOut(roomListView)
        } else {
            removeFragment("HandOffRoomListFragment")
            roomListView?.visibility = View.GONE
        }
    }

    fun showHandOffPairCodeView(roomInfoName: String) {
        isShowing = true
        Logger2.log(TAG, "(HandOffPanelDisplayHelper.kt:68) showHandOffPairCodeView Enter $roomInfoName")
        this.roomInfoName = roomInfoName
        currentFragmentTag = "HandOffPairCodeFragment"
        containerView?.visibility = View.VISIBLE
        showFragment(HandOffPanelType.HAND_OFF_PAIR_CODE)
        pairCodeView?.apply {
            visibility = View.VISIBLE
            pairCodeInfo.value.startSlideIn(this)
        }
    }

    fun showHandOffRoomListView() {
        isShowing = true
        Logger2.log(TAG, "(HandOffPanelDisplayHelper.kt:56) showHandOffRoomListView Enter")
        containerView?.visibility = View.VISIBLE
        currentFragmentTag = "HandOffRoomListFragment"
        showFragment(HandOffPanelType.HAND_OFF_ROOM_LIST)
        roomListView?.apply {
            visibility = View.VISIBLE
            roomListInfo.value.startSlideIn(this)
        }
    }

    enum class HandOffPanelType {
        HAND_OFF_ROOM_LIST,
        HAND_OFF_PAIR_CODE
    }

    companion object {
        private const val TAG = "HandOffPanelDisplayHelper"
    }
}
