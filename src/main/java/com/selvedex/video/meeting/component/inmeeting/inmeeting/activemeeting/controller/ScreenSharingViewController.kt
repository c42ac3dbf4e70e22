/*
 * Connects the screen-sharing view model's LiveData to the sharing view and to an annotation
 * on/off toggle button. The init block wires the toggle, routes the view's drawing callbacks back
 * to the view model through AnnotationCallbackAdapter, and then starts observing. Remote-share
 * updates enter or leave sharing mode, and the isOnScreenSharingMode flag decides whether
 * annotation, speaker and invalidation updates reach the view or are only cached.
 * shouldRenderScreenSharing is an external switch: turning it off stops sharing, and turning it
 * back on replays the cached share model, annotations model and speaker.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.ScreenSharingStatusListener
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingAnnotationView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.widgets.button.FontIconCheckButton
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Annotation Lifecycle Mediator
 */
class ScreenSharingViewController(
    private val screenSharingView: RcvScreenSharingView,
    private val toggleAnnotationModeView: FontIconCheckButton,
    private val meetingSharingViewModel: ScreenSharingViewModel,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Set on the first entry into sharing and never cleared, including by stopScreenSharing, so
     * focus events fire once for the controller's lifetime.
     */
    private var isEnteredSharing = false
    /**
     * Set true only by enterScreenSharing and false only by stopScreenSharing.
     */
    private var isOnScreenSharingMode = false
    /**
     * These three cached values let setShouldRenderScreenSharing(true) rebuild the view without
     * waiting for new LiveData emissions.
     */
    private var screenSharingViewModel: IScreenSharingViewModel? = null
    private var annotationsViewModel: IAnnotationsViewModel? = null
    private var activeSpeaker: IParticipant? = null
    private var shouldRenderScreenSharing = true
    private var annotationModeListener: (() -> Unit)? = null

    init {
        // The external listener fires only when the toggle becomes checked, but drawing mode and
        // the camera-sharing paused flag follow the toggle in both directions. Every programmatic
        // setChecked(false) elsewhere therefore also turns drawing off.
        toggleAnnotationModeView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                annotationModeListener?.invoke()
            }
            screenSharingView.setDrawingAnnotationMode(isChecked)
            meetingSharingViewModel.setCameraSharingPausedFlag(isChecked)
        }

        // The toggle listener and the draw adapter are bound before observing starts, so a value
        // LiveData delivers right when observing begins already finds them in place.
        bindAnnotationListener()
        observeViewModels()
    }

    private fun bindAnnotationListener() {
        screenSharingView.setInvalidationCompleteListener(AnnotationCallbackAdapter())
    }

    private fun resetScreenSharingView() {
        screenSharingView.startSharing()
    }

    private fun updateAnnotations(annotationsViewModel: IAnnotationsViewModel?) {
        // A null model is logged and ignored and the previously cached one is kept, so a replay
        // with nothing cached only logs.
        if (annotationsViewModel == null) {
            Logger2.error(
                TAG,
                "(ScreenSharingViewController.kt:214) updateAnnotation ${"The annotations view model is null."}"
            )
            return
        }

        this.annotationsViewModel = annotationsViewModel
        // Outside sharing mode the model is only cached, for a later replay in
        // setShouldRenderScreenSharing.
        if (isOnScreenSharingMode) {
            screenSharingView.setupAnnotations(annotationsViewModel)
        }
    }

    private fun setToggleVisible(isVisible: Boolean) {
        // Hiding is applied directly. Showing is left to the view model, whose toggle-visibility
        // observer makes the final choice.
        if (!isVisible) {
            toggleAnnotationModeView.visibility = View.GONE
        } else {
            meetingSharingViewModel.updateAnnotationToggleVisibility()
        }
    }

    private fun refreshAnnotationState() {
        if (isOnScreenSharingMode) {
            screenSharingView.resetAnnotations()
        }
    }

    private fun updateScreenSharing(screenSharingModel: IScreenSharingViewModel?) {
        this.screenSharingViewModel = screenSharingModel

        // A null model, or rendering being switched off, resets the layout and stops sharing.
        // Otherwise enterScreenSharing sets sharing mode, so the inner check passes.
        if (screenSharingModel != null && shouldRenderScreenSharing) {
            enterScreenSharing()

            if (isOnScreenSharingMode) {
                // While the spinner shows, progress is displayed, the toggle is unchecked (which
                // turns drawing off through its listener) and hidden. Without the spinner,
                // progress is hidden and the view model is asked to reshow the toggle.
                if (screenSharingModel.showSpinner()) {
                    screenSharingView.showProgress()
                    toggleAnnotationModeView.setChecked(false)
                } else {
                    screenSharingView.hideProgress()
                }

                setToggleVisible(!screenSharingModel.showSpinner())
                screenSharingView.bindScreenSharingModel(screenSharingModel.getScreenShare())
            }
        } else {
            screenSharingView.resetVideoLayout()
            stopScreenSharing()
        }
    }

    private fun updateActiveSpeaker(activeSpeaker: IParticipant) {
        this.activeSpeaker = activeSpeaker
        if (isOnScreenSharingMode) {
            screenSharingView.bindParticipant(activeSpeaker)
        }
    }

    private fun enterScreenSharing() {
        // This repeats the caller's check so that any path into this method still respects the
        // render switch.
        if (!shouldRenderScreenSharing) {
            return
        }

        isOnScreenSharingMode = true
        Logger2.info(
            TAG,
            "(ScreenSharingViewController.kt:72) enterScreenSharingModel ${"Enter screen sharing model."}"
        )
        resetScreenSharingView()

        screenSharingView.startSharing()

        if (!isEnteredSharing) {
            isEnteredSharing = true

            // Only done the first time sharing is entered.
            AccessibilityUtils.sendFocusEvents(screenSharingView)
        }

        screenSharingView.setScreenSharingStatusListener(object : ScreenSharingStatusListener {
            override fun onStatusChanged() {
            }
        })
    }

    fun stopAnnotations() {
        screenSharingView.stopSharing()
    }

    private fun observeViewModels() {
        meetingSharingViewModel.getRemoteScreenShare().observe(lifecycleOwner) {
            updateScreenSharing(it)
        }
        meetingSharingViewModel.getAnnotationsViewModel().observe(lifecycleOwner) {
            updateAnnotations(it)
        }
        meetingSharingViewModel.getAnnotationToggleVisible().observe(lifecycleOwner) {
            // Only an explicit false unchecks the toggle; a null value unchecks nothing and hides
            // it. Visibility requires true, touch exploration off and rendering allowed, so with a
            // screen reader active the toggle stays GONE even when the value is true.
            if (it == false) {
                toggleAnnotationModeView.setChecked(false)
            }
            toggleAnnotationModeView.visibility =
                if (it == true && !AccessibilityUtils.isTouchExplorationEnabled(toggleAnnotationModeView.context) && shouldRenderScreenSharing) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        meetingSharingViewModel.getAnnotationInvalidate().observe(lifecycleOwner) {
            // Null emissions are ignored, and a tag and interval reach the view only in sharing
            // mode.
            it?.let { invalidate ->
                invalidateAnnotations(invalidate.tag, invalidate.animationInterval)
            }
        }
        meetingSharingViewModel.getReopenSelfVideo().observe(lifecycleOwner) {
            // Only an explicit true clears the annotation state.
            if (it == true) {
                clearAnnotations()
            }
        }
        meetingSharingViewModel.getAnnotationNewData().observe(lifecycleOwner) {
            this.refreshAnnotationState()
        }
        meetingSharingViewModel.getScreenSharingParticipant().observe(lifecycleOwner) {
            // Null participants are skipped, so the cached speaker stays the last non-null one.
            it?.let { participant -> updateActiveSpeaker(participant) }
        }
    }

    private fun invalidateAnnotations(tag: Long, animationInterval: Float) {
        Logger2.info(
            TAG,
            "(ScreenSharingViewController.kt:151) invalidateAnnotations ${"invalidateAnnotations, tag=$tag; animationInterval=$animationInterval; isOnScreenSharingMode=$isOnScreenSharingMode"}"
        )
        if (isOnScreenSharingMode) {
            screenSharingView.updateAnnotationProgress(tag, animationInterval)
        }
    }

    fun postAnnotationRefresh() {
        if (isOnScreenSharingMode) {
            // The mode is checked when the call is made, not when the 100 ms delay runs out, so
            // the layout reset still happens if sharing stops during the delay.
            screenSharingView.postDelayed({
                screenSharingView.resetVideoLayout()
            }, 100L)
        }
    }

    private fun stopScreenSharing() {
        // The mode is cleared first, so that annotation and speaker updates arriving afterwards
        // are only cached. Unchecking the toggle then turns drawing mode and the paused flag off
        // through its listener.
        isOnScreenSharingMode = false
        toggleAnnotationModeView.setChecked(false)
        stopAnnotations()
        screenSharingView.stopSharing()
        setToggleVisible(false)
    }

    private fun clearAnnotations() {
        if (isOnScreenSharingMode) {
            screenSharingView.clearAnnotationsState()
        }
    }

    /**
     * A first point maps to touchBegan, later movement (onDrawLeave) to touchMove, lifting to
     * touchEnd, and erased strokes to removal by tag.
     */
    private inner class AnnotationCallbackAdapter : RcvScreenSharingAnnotationView.AnnotationListener {

        override fun onDrawLeave(x: Int, y: Int) {
            meetingSharingViewModel.touchMove(x, y)
        }

        override fun onDrawPoint(x: Int, y: Int) {
            meetingSharingViewModel.touchBegan(x, y)
        }

        override fun onDrawEnd() {
            meetingSharingViewModel.touchEnd()
        }

        override fun onStrokesRemoved(tags: List<Long>) {
            meetingSharingViewModel.removeAnnotationsByTags(tags)
        }
    }

    fun getShouldRenderScreenSharing(): Boolean {
        return shouldRenderScreenSharing
    }

    /**
     * Turning rendering off stops sharing but keeps the cached state. Turning it on replays the
     * share model first, so sharing mode is already set when the annotations and the speaker are
     * applied after it.
     */
    fun setShouldRenderScreenSharing(shouldRender: Boolean) {
        shouldRenderScreenSharing = shouldRender
        if (!shouldRender) {
            stopScreenSharing()
        } else {
            Logger2.info(
                TAG,
                "(ScreenSharingViewController.kt:41) setShouldRenderScreenSharing ${"Should render screen sharing = $shouldRender."}"
            )
            updateScreenSharing(screenSharingViewModel)
            updateAnnotations(annotationsViewModel)
            activeSpeaker?.let {
                updateActiveSpeaker(it)
            }
        }
    }

    fun resumeAnnotations() {
        // This only forwards to the view's releaseVideo and changes no state in this controller.
        screenSharingView.releaseVideo()
    }

    fun setAnnotationModeListener(listener: () -> Unit) {
        // Any earlier listener is replaced; the new one runs only when the toggle becomes checked.
        this.annotationModeListener = listener
    }

    companion object {
        private const val TAG = "ScreenSharingViewController"
    }
}
