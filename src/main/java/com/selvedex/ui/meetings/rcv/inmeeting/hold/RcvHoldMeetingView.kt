/*
 * Shows a hold screen that inflates its own layout, fills the container's top padding with the
 * status bar height, and blocks touches on that container so they do not reach views underneath.
 * On a configuration change while the container is visible, it re-anchors unHoldButton for the new
 * orientation. Its meeting info layout gets one spoken description built from the name, attendee
 * count and time texts.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.hold

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.ui.UiResources.ViewIds
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.DeviceUtils

class RcvHoldMeetingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Top padding of the container as inflated, read once in init before any status bar height is
     * added.
     */
    private var mOriginalPaddingTop: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.rcv_hold_meeting_view, this, true)
        // Taken before applyContainerPadding runs, so repeated padding calls start from the same
        // base value.
        mOriginalPaddingTop = findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView)?.paddingTop ?: 0

        setupAccessibilityDelegate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs when this view is inflated from XML, so the padding and touch
        // blocking are set up only on that path.
        applyContainerPadding()

        findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView)?.setOnTouchListener(ConsumeTouchListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A hidden container keeps its current constraints; only a visible one is re-anchored.
        if (findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView)?.visibility != VISIBLE) {
            return
        }
        // A null configuration or any other orientation value leaves the constraints as they are.
        when (newConfig?.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> applyPortraitConstraints()
            Configuration.ORIENTATION_LANDSCAPE -> applyLandscapeConstraints()
        }
    }

    /**
     * Keeps the button at the parent's left, right and bottom edges, but anchors its top to the
     * bottom of timeTextView so it sits below the time text.
     */
    private fun applyLandscapeConstraints() {
        applyContainerPadding()
        ConstraintSet().apply {
            // Cloning copies the container's current constraints, so only the four unHoldButton
            // connections set below change when applyTo writes the set back.
            clone(findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView))
            connect(R.id.unHoldButton, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            connect(R.id.unHoldButton, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            connect(R.id.unHoldButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            connect(R.id.unHoldButton, ConstraintSet.TOP, R.id.timeTextView, ConstraintSet.BOTTOM, 0)
            applyTo(findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView))
        }
    }

    /**
     * Anchors the button to all four parent edges, undoing the landscape link to timeTextView.
     */
    private fun applyPortraitConstraints() {
        applyContainerPadding()
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView))
            connect(R.id.unHoldButton, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
            connect(R.id.unHoldButton, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0)
            connect(R.id.unHoldButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            connect(R.id.unHoldButton, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            applyTo(findViewById<ConstraintLayout>(ViewIds.holdMeetingContainerView))
        }
    }

    /**
     * Top padding is always the saved base plus the status bar height and is never added to the
     * current value. For example, a base of 16 and a status bar of 24 give 40 on every call, not
     * 64 on the second. Start, end and bottom padding stay unchanged.
     */
    private fun applyContainerPadding() {
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        findViewById<View>(ViewIds.holdMeetingContainerView).setPadding(
            findViewById<View>(ViewIds.holdMeetingContainerView).paddingStart,
            mOriginalPaddingTop + statusBarHeight,
            findViewById<View>(ViewIds.holdMeetingContainerView).paddingEnd,
            findViewById<View>(ViewIds.holdMeetingContainerView).paddingBottom
        )
    }

    private fun setupAccessibilityDelegate() {
        AccessibilityUtils.setAccessibilityDelegate(
            findViewById<ConstraintLayout>(ViewIds.meetingInfoLayout),
            object : AccessibilityDelegateCompat() {
                // Reads the three texts each time node info is built, so the description matches
                // what is shown at that moment.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat?
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val title =
                        findViewById<TextView>(ViewIds.holdMeetingNameTextView).text.toString()
                    val attendeesCount =
                        findViewById<TextView>(ViewIds.attendeesCountTextView).text.toString()
                    val time =
                        findViewById<TextView>(ViewIds.timeTextView).text.toString()
                    // For example, the name "Sync" and the count "5" give "Sync, 5, " followed by
                    // the time description that DeviceUtils builds from the time text.
                    val description = title + ", " + attendeesCount + ", " +
                            DeviceUtils.getTimeDescription(context, time)
                    // No description is set when info is null.
                    info?.run {
                        contentDescription = description
                    }
                }
            }
        )
    }
}
