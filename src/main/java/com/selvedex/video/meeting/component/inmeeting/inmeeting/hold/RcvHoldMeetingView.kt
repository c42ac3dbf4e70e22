/*
 * Shows an on-hold meeting banner with a name, an attendee count, a time and an unhold button,
 * inflated into this ConstraintLayout. Setters push text and colors into the bound views, and the
 * button forwards clicks to unHoldButtonClickListener. The container's top padding is pushed below
 * the status bar after inflation and on each orientation change, always starting from the padding
 * captured at construction. Orientation changes also reconnect the unhold button's constraints.
 * The info block reads the three text views and speaks them as one combined description.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.hold

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import app.binding.HoldMeetingItemBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate

class RcvHoldMeetingView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout as a child of this view. It must be declared
     * before containerPaddingTop, which reads it, because property initializers run in order.
     */
    private val binding = HoldMeetingItemBinding.inflate(LayoutInflater.from(context), this, true)

    private val attendeesCountTextView
        get() = binding.attendeesCountTextView

    private val holdMeetingContainerView
        get() = binding.contentLayout

    private val holdMeetingNameTextView
        get() = binding.holdMeetingNameTextView

    private val meetingInfoLayout
        get() = binding.meetingInfoLayout

    private val timeTextView: TextView
        get() = binding.timeTextView

    private val unHoldButton
        get() = binding.unHoldButton

    /**
     * Captured once from the layout so that the status bar height is added to the original
     * padding, not to padding that was already adjusted.
     */
    private var containerPaddingTop = holdMeetingContainerView.paddingTop

    var unHoldButtonClickListener: (() -> Unit)? = null

    init {
        unHoldButton.setOnClickListener {
            unHoldButtonClickListener?.invoke()
        }
        setupAccessibilityDelegate()
    }

    // Keeps the container's own top padding below the status bar.
    private fun applyContainerTopPadding() {
        // E.g. with 16 px of layout padding and a 24 px status bar, the top padding becomes 40 px,
        // and a second call still gives 40 rather than 64.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        holdMeetingContainerView.setPadding(
            holdMeetingContainerView.paddingStart,
            statusBarHeight + containerPaddingTop,
            holdMeetingContainerView.paddingEnd,
            holdMeetingContainerView.paddingBottom
        )
    }

    private fun applyLandscapeConstraints() {
        applyContainerTopPadding()

        val constraints = ConstraintSet()
        // Cloning copies every child's current constraints, so only the unhold button's links set
        // below change.
        constraints.clone(holdMeetingContainerView)

        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            0
        )
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            0
        )
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            0
        )
        // Tying the button's top to the bottom of the time text places the button in the space
        // between that text and the parent's bottom.
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.TOP,
            R.id.timeTextView,
            ConstraintSet.BOTTOM,
            0
        )

        constraints.applyTo(holdMeetingContainerView)
    }

    private fun applyPortraitConstraints() {
        applyContainerTopPadding()

        val constraints = ConstraintSet()
        constraints.clone(holdMeetingContainerView)

        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            0
        )
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            0
        )
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            0
        )
        // With both top and bottom tied to the parent, the button is centred vertically over the
        // whole container instead of sitting below the time text.
        constraints.connect(
            R.id.unHoldButton,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            0
        )

        constraints.applyTo(holdMeetingContainerView)
    }

    private fun setupAccessibilityDelegate() {
        meetingInfoLayout.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The text is read each time the node is initialized, so the description follows
                // later setter calls without any extra update.
                val name = holdMeetingNameTextView.text.toString()
                val attendeesCount = attendeesCountTextView.text.toString()
                val time = timeTextView.text.toString()

                // Gives "name, count, duration", with the raw time string converted by
                // AccessibilityUtils.
                info?.contentDescription = buildString {
                    append(name)
                    append(", ")
                    append(attendeesCount)
                    append(", ")
                    append(AccessibilityUtils.getDurationDescription(context, time))
                }
            }
        })
    }

    fun setAttendeesCountText(attendeesCountText: String) {
        attendeesCountTextView.text = attendeesCountText
    }

    fun setContainerAlpha(alpha: Int) {
        // Drawable alpha runs from 0 to 255; this needs the container to have a background
        // drawable.
        holdMeetingContainerView.background.alpha = alpha
    }

    fun setContainerBackgroundColor(@ColorInt color: Int) {
        holdMeetingContainerView.setBackgroundColor(color)
    }

    fun setHoldMeetingName(name: String?) {
        holdMeetingNameTextView.text = name
    }

    fun setTimeText(timeText: String) {
        timeTextView.text = timeText
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Skipped while the container is hidden, so a view shown later keeps the constraints it
        // last had.
        if (holdMeetingContainerView.isVisible) {
            // Orientations other than landscape and portrait leave the layout unchanged.
            newConfig?.orientation?.let { orientation ->
                when (orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> applyLandscapeConstraints()
                    Configuration.ORIENTATION_PORTRAIT -> applyPortraitConstraints()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        // onFinishInflate is called only when this view is inflated from XML, so a view built in
        // code gets no padding adjustment here.
        super.onFinishInflate()
        applyContainerTopPadding()

        // Consume all touches so they don't reach the views underneath.
        holdMeetingContainerView.setOnTouchListener { _, _ -> true }
    }
}
