/*
 * A camera-sharing screen that hosts a video render view with back, pause and flip-camera buttons
 * and a tip card, and forwards their clicks through nullable callback properties. Styled
 * attributes decide at inflation whether the back button, pause button and tip card show. The top
 * buttons move two ways: topMargin changes, either from the cutout or status-bar inset or in fixed
 * steps, and translationY changes, set directly or animated frame by frame as deltas. Rendering
 * follows visibility: showVideo binds a track and then starts rendering, hideView stops rendering
 * before hiding, and release stops rendering, frees the render view and tears down the animator.
 */
package com.selvedex.video.meeting.rcv.inmeeting.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import res.ResourceIds
import app.binding.RcvShareCameraViewBinding
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils

class RcvShareCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this layout, so the bound views are its children.
     */
    private val viewBinding = RcvShareCameraViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Last animated value applied; each frame adds only the change since this value to
     * translationY.
     */
    private var animationLastValue = 0f
    /**
     * Passed to the flip listener on click and used to build the flip button's accessibility
     * description.
     */
    private var useFrontCamera = false
    private var animator: ValueAnimator? = null

    /**
     * Kept as one instance so onDetachedFromWindow can remove exactly the callback that
     * postPositionButtons posted.
     */
    private val positionButtonsRunnable = Runnable {
        applyTopMarginsToButtons()
    }

    var onBackListener: (() -> Unit)? = null
    var onPauseListener: ((Boolean) -> Unit)? = null
    var onStartShareListener: (() -> Unit)? = null
    var onFlipCameraListener: ((Boolean) -> Unit)? = null
    var onVideoViewClickListener: (() -> Unit)? = null
    /**
     * Extra space added below the top inset; it must be set before the positioning runnable runs
     * to take effect.
     */
    var buttonsDefaultTopMargin: Float = context.resources.getDimension(R.dimen.dimen_4dp)

    init {
        // The three flags are read by index and default to false, so with no attributes the back
        // button, pause button and tip card are hidden.
        val ta = context.obtainStyledAttributes(attrs, ResourceIds.RcvShareCameraView)
        viewBinding.backButton.isVisible = ta.getBoolean(0, false)
        viewBinding.pauseButton.isVisible = ta.getBoolean(1, false)
        viewBinding.shareTipCard.isVisible = ta.getBoolean(2, false)
        ta.recycle()
        setupClickListeners()
        // Gives the flip button its back-facing description from the start.
        setUseFrontCamera(false)
    }

    /**
     * Adds to the current translation instead of replacing it, so offsets from
     * setTopButtonTranslationY are kept.
     */
    private fun shiftTopButtons(yDiff: Float) {
        viewBinding.pauseButton.translationY += yDiff
        viewBinding.flipCameraButton.translationY += yDiff
    }

    private fun applyTopMarginsToButtons() {
        fun applyTopMargin(view: View) {
            val safeInsetTop = DisplayCutoutUtils.getSafeInsetTop(this).toInt()
            val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                // Without a cutout inset the status bar height is used instead
                val topMargin = if (safeInsetTop == 0) statusBarHeight else safeInsetTop
                // For example, a status-bar height of 63 px, no cutout and a default margin of
                // 10.5 px give a top margin of 73 after truncation.
                params.topMargin = (topMargin + buttonsDefaultTopMargin).toInt()
            }
            // Reassigning the params makes the button lay out again.
            view.layoutParams = params
        }
        applyTopMargin(viewBinding.backButton)
        applyTopMargin(viewBinding.flipCameraButton)
    }

    private fun shiftButtonsTopMargin(topMargin: Int) {
        fun shift(button: View) {
            val params = button.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                // The shift is cumulative: repeated calls add up.
                params.topMargin += topMargin
            }
            button.layoutParams = params
        }
        // Posted so the margin change waits for queued UI work such as a pending layout pass.
        post {
            shift(viewBinding.pauseButton)
            shift(viewBinding.flipCameraButton)
        }
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener {
            onBackListener?.invoke()
        }
        viewBinding.pauseButton.setOnClickListener {
            // Passes true when the button currently offers pause, that is, when the user is asking
            // to pause; setPausedState keeps this description in step.
            onPauseListener?.invoke(
                viewBinding.pauseButton.contentDescription == resources.getString(
                    R.string.accessibility_pause_sharing
                )
            )
        }
        viewBinding.shareTipCard.onButtonClickListener = {
            onStartShareListener?.invoke()
        }
        viewBinding.flipCameraButton.setOnClickListener {
            onFlipCameraListener?.invoke(useFrontCamera)
        }
        viewBinding.rcvView.setOnClickListener {
            onVideoViewClickListener?.invoke()
        }
    }

    private fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val v = valueAnimator.animatedValue as Float
        val diff = v - animationLastValue
        shiftTopButtons(diff)
        animationLastValue = v
    }

    /**
     * Does nothing while the pause button is gone, so the flip button's enabled state is left as
     * it is too.
     */
    fun setPausedState(isPausing: Boolean) {
        if (viewBinding.pauseButton.visibility == GONE) {
            return
        }
        if (isPausing) {
            viewBinding.pauseButton.setText(R.string.icon_play)
            viewBinding.pauseButton.contentDescription = resources.getText(R.string.accessibility_resume_sharing)
            // The camera cannot be flipped while sharing is paused.
            viewBinding.flipCameraButton.isEnabled = false
        } else {
            viewBinding.pauseButton.setText(R.string.icon_pause)
            viewBinding.pauseButton.contentDescription = resources.getText(R.string.accessibility_pause_sharing)
            viewBinding.flipCameraButton.isEnabled = true
        }
    }

    fun postPositionButtons() {
        post(positionButtonsRunnable)
    }

    /**
     * Moves the pause and flip buttons up only when the pause margin can absorb the full step, so
     * this path never pushes its margin below zero.
     */
    fun adjustTopButtonsIfNeeded() {
        if (((viewBinding.pauseButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) >=
            resources.getDimension(R.dimen.dimen_28dp)
        ) {
            shiftButtonsTopMargin(-resources.getDimension(R.dimen.dimen_28dp).toInt())
        }
    }

    override fun onDetachedFromWindow() {
        // Drops a positioning run still queued, so it cannot fire after detachment.
        removeCallbacks(positionButtonsRunnable)
        super.onDetachedFromWindow()
    }

    fun shiftButtonsDown() {
        shiftButtonsTopMargin(resources.getDimension(R.dimen.dimen_28dp).toInt())
    }

    fun release() {
        viewBinding.rcvView.stopRender()
        viewBinding.rcvView.onRelease()
        // The animator holds a listener that refers to this view; cancelling and clearing it stops
        // further frame updates.
        animator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            it.removeAllListeners()
        }
    }

    fun attachVideoTrack(videoTrack: IVideoStreamTrack) {
        viewBinding.rcvView.bindVideoAndTrack(videoTrack, null)
    }

    fun resumeVideoIfVisible() {
        if (visibility == VISIBLE) {
            viewBinding.rcvView.startRender()
        }
    }

    /**
     * Sets an absolute offset but leaves animationLastValue as it was, so a later animation adds
     * its deltas on top of this offset.
     */
    fun setTopButtonTranslationY(translationY: Float) {
        viewBinding.pauseButton.translationY = translationY
        viewBinding.flipCameraButton.translationY = translationY
    }

    fun setMirror(needMirror: Boolean) {
        viewBinding.rcvView.setMirror(needMirror)
    }

    fun showVideo(videoTrack: IVideoStreamTrack) {
        // Visibility is set first because resumeVideoIfVisible only starts rendering when the view
        // is visible.
        visibility = VISIBLE
        attachVideoTrack(videoTrack)
        resumeVideoIfVisible()
    }

    fun animateTopButtons(from: Float, to: Float, duration: Long) {
        // After an animation finishes, animationLastValue equals its target, so a repeated call
        // with the same target is skipped.
        if (visibility != GONE && to != animationLastValue) {
            animator?.cancel()
            // The deltas add up to the distance from this baseline: from 0 to 50 the buttons move
            // down 50, and from 50 to 0 the baseline is 50, so they move up 50.
            animationLastValue = if (to > from) {
                0f
            } else {
                from
            }
            animator = ValueAnimator.ofFloat(from, to).apply {
                this.duration = duration
                addUpdateListener { onAnimationUpdate(it) }
                start()
            }
        }
    }

    fun pauseVideoIfVisible() {
        if (visibility == VISIBLE) {
            viewBinding.rcvView.stopRender()
        }
    }

    fun hideView() {
        // Rendering must stop before visibility becomes GONE, because pauseVideoIfVisible checks
        // visibility.
        pauseVideoIfVisible()
        visibility = GONE
        setPausedState(false)
    }

    fun setUseFrontCamera(flag: Boolean) {
        useFrontCamera = flag
        val facing = if (useFrontCamera) {
            context.getString(R.string.accessibility_front_facing)
        } else {
            context.getString(R.string.accessibility_back_facing)
        }
        // The description joins the chooser label and the current facing with a comma.
        viewBinding.flipCameraButton.contentDescription = context.getString(R.string.accessibility_camera_chooser) +
                ", " +
                facing
    }

    fun onFlipStateChanged(flipState: CameraFlipState) {
        val statusDescription = StringBuffer().apply {
            append("FlipState=")
            append(flipState)
        }
        Logger.e(TAG, "(RcvShareCameraView.kt:127) updateFlipCameraState $statusDescription")
        when(flipState) {
            CameraFlipState.FLIPPING -> {
                // Stays disabled while a flip is in progress, so repeated taps cannot start
                // another; success or error re-enables it, and any other state leaves it
                // unchanged.
                viewBinding.flipCameraButton.isEnabled = false
            }
            CameraFlipState.FLIPPING_DONE -> {
                viewBinding.flipCameraButton.isEnabled = true
            }
            CameraFlipState.FLIPPING_ERROR -> {
                viewBinding.flipCameraButton.isEnabled = true
            }
            else -> {

            }
        }
    }

    companion object {
        private const val TAG = "RcvShareCameraView"
    }
}
