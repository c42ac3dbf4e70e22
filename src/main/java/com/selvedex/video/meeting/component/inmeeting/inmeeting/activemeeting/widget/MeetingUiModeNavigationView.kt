/*
 * Shows one navigation icon whose drawable and spoken description follow the current video layout
 * mode and the sharing flag, and forwards taps on it to a listener set later. The view also
 * manages its own vertical offset in three ways: set directly through applyTranslationY, animated
 * through startTranslationAnimation, or deferred through translateWhenLaidOut until the view has a
 * nonzero top. lastTranslationY and pendingAnimation link the first two: an animation runs at once
 * only while the last applied offset is 0; otherwise it is recorded and resumed or completed when
 * the offset returns to 0. Each animation frame is reported through translationUpdateListener.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.binding.MeetingUiModeNavIconsBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.createTranslationYAnimator
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Shows the icon of the current meeting UI mode.
 */
class MeetingUiModeNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated in init and attached to this view; navIcon is read from it on each access.
     */
    private val viewBinding: MeetingUiModeNavIconsBinding

    val navIcon: ImageView
        get() = viewBinding.navIcon

    /**
     * Kept so that the isSharing setter can redraw the icon for the same mode.
     */
    private var meetingUiMode: VideoLayoutMode = VideoLayoutMode.GALLERY
    /**
     * Last offset given to applyTranslationY. While it is nonzero, startTranslationAnimation only
     * records its request and does not animate.
     */
    private var lastTranslationY = 0f
    /**
     * Replaced by each startTranslationAnimation call; applyTranslationY(0) uses it to finish that
     * animation.
     */
    private var pendingAnimation: AnimationInfo? = null

    var isSharing = false
        set(value) {
            field = value
            // Re-applying the stored mode switches the active speaker and filmstrip icons between
            // their sharing and normal drawables. The gallery icon does not depend on this flag.
            updateForMeetingUiMode(meetingUiMode)
        }

    /**
     * Holds the latest retry of translateWhenLaidOut so that onDetachedFromWindow can remove it
     * from the queue.
     */
    private var pendingTask: Runnable? = null
    /**
     * While non-null, translateWhenLaidOut retries after POST_DELAY_MS instead of on the next
     * queue pass.
     */
    private var delayedTask: Runnable? = null
    private var translationAnimator: ObjectAnimator? = null

    private var navIconClickListener: (() -> Unit)? = null

    private var translationUpdateListener: (() -> Unit)? = null

    /**
     * A single shared instance, so the same listener can be removed from the animator on detach.
     */
    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        translationUpdateListener?.invoke()
    }

    init {
        viewBinding = MeetingUiModeNavIconsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // Set the icon as a button, thus talk back screen reader can read it correctly when content
        // description added.
        AccessibilityUtils.setButtonAccessibilityDelegate(navIcon)

        // The listener is looked up at click time, so taps before setNavIconClickListener do
        // nothing.
        navIcon.setOnClickListener {
            navIconClickListener?.invoke()
        }
    }

    fun setNavIconClickListener(listener: () -> Unit) {
        navIconClickListener = listener
    }

    fun setTranslationUpdateListener(listener: () -> Unit) {
        translationUpdateListener = listener
    }

    fun hideNavIcon() {
        navIcon.visibility = View.GONE
    }

    fun showNavIcon() {
        navIcon.visibility = View.VISIBLE
    }

    fun cancelTranslationAnimation() {
        translationAnimator?.cancel()
    }

    fun updateForMeetingUiMode(meetingUiMode: VideoLayoutMode) {
        this.meetingUiMode = meetingUiMode
        // For modes outside these three, the mode is still stored but the icon and description
        // stay as they were.
        when (meetingUiMode) {
            VideoLayoutMode.GALLERY -> {
                navIcon.setImageResource(R.drawable.ic_gallery_white)
                navIcon.contentDescription = context.getString(
                    R.string.accessibility_change_video_layout,
                    context.getString(R.string.gallery_view)
                )
            }
            VideoLayoutMode.ACTIVE_SPEAKER -> {
                navIcon.setImageResource(
                    if (isSharing) {
                        R.drawable.ic_activespeaker_white_ss
                    } else {
                        R.drawable.ic_activespeaker_white
                    }
                )
                navIcon.contentDescription = context.getString(
                    R.string.accessibility_change_video_layout,
                    context.getString(R.string.active_speaker_view)
                )
            }
            VideoLayoutMode.FILM_STRIP -> {
                navIcon.setImageResource(
                    if (isSharing) {
                        R.drawable.ic_filmstrip_white_ss
                    } else {
                        R.drawable.ic_filmstrip_white
                    }
                )
                navIcon.contentDescription = context.getString(
                    R.string.accessibility_change_video_layout,
                    context.getString(R.string.filmstrip_view)
                )
            }
            else -> {}
        }
    }

    fun setAccessibilityImportant(important: Boolean) {
        importantForAccessibility = if (important) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun applyTranslationY(translationY: Float) {
        lastTranslationY = translationY
        // Always cancel the animator before applying a new value.
        translationAnimator?.cancel()
        // A nonzero offset is applied at once and overrides any animation. An offset of 0 lets a
        // recorded animation finish. For example, with a start at 1000 ms, a duration of 300 and a
        // current time of 1100, the remaining 200 ms are animated from the present translationY;
        // at 1400 the view jumps to toY.
        if (translationY == 0f) {
            val pendingInfo = pendingAnimation
            if (pendingInfo == null) {
                this.translationY = translationY
            } else if (pendingInfo.startTimestamp + pendingInfo.duration > System.currentTimeMillis()) {
                // Run the pending animation for the rest of its duration.
                val startAt = pendingInfo.startTimestamp + pendingInfo.duration -
                    System.currentTimeMillis()
                // The remaining time is passed as the duration. Because lastTranslationY is 0
                // here, this records a fresh AnimationInfo stamped now and animates at once.
                startTranslationAnimation(this.translationY, pendingInfo.toY, startAt)
            } else {
                this.translationY = pendingInfo.toY
            }
        } else {
            this.translationY = translationY
        }
    }

    /**
     * The request is always recorded but only runs now when the last applied offset is 0.
     * Otherwise applyTranslationY(0) resumes it later.
     */
    fun startTranslationAnimation(fromY: Float, toY: Float, duration: Long) {
        pendingAnimation = AnimationInfo(
            fromY = fromY,
            toY = toY,
            duration = duration,
            startTimestamp = System.currentTimeMillis()
        )
        if (lastTranslationY == 0f) {
            animateTranslation(fromY, toY, duration)
        }
    }

    private fun animateTranslation(fromY: Float, toY: Float, duration: Long) {
        // Cancelling first keeps a single animator running, and translationAnimator always refers
        // to the newest one.
        translationAnimator?.cancel()

        translationAnimator = createTranslationYAnimator(fromY, toY)
        translationAnimator?.duration = duration
        translationAnimator?.addUpdateListener(animatorUpdateListener)
        translationAnimator?.start()
    }

    /**
     * A top of 0 is taken to mean the view is not laid out yet, so the call re-posts itself until
     * top is nonzero. For example, with top 120 and toY = { -it }, the result is
     * applyTranslationY(-120).
     */
    fun translateWhenLaidOut(toY: (Float) -> Float) {
        val top = top.toFloat()
        if (top == 0f) {
            pendingTask = Runnable { translateWhenLaidOut(toY) }
            delayedTask?.let {
                postDelayed(pendingTask, POST_DELAY_MS)
            } ?: post(pendingTask)
        } else {
            // Laid out, so nothing remains for onDetachedFromWindow to cancel.
            pendingTask = null
            applyTranslationY(toY(top))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing both runnables stops layout retries from running after detach. Dropping the
        // update listener stops frames from reaching translationUpdateListener.
        removeCallbacks(pendingTask)
        removeCallbacks(delayedTask)
        translationAnimator?.removeUpdateListener(animatorUpdateListener)
    }

    /**
     * Snapshot of one requested animation; startTimestamp + duration is its end time in wall-clock
     * milliseconds.
     */
    private data class AnimationInfo(
        val fromY: Float,
        val toY: Float,
        val duration: Long,
        val startTimestamp: Long,
    )

    companion object {
        /**
         * Retry delay used only while delayedTask is set.
         */
        private const val POST_DELAY_MS = 10L
    }
}
