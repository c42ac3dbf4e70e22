/*
 * Slides a transcript side panel in and out horizontally and keeps a captions list sized to the
 * part of the screen the panel leaves free. show() hosts a TranscriptFragment under a fixed tag
 * and animates the container's translationX to 0. hide() animates it back to panelWidth and tears
 * the fragment down once it gets there. Each animation frame passes the panel's visible width to
 * the captions view. setPanelState pushes a vertical offset to both the container and the hosted
 * fragment, and panelWidth and landscape are read once at construction.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.createTranslationXAnimator
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.ClosedCaptionsListView
import com.selvedex.widgets.utils.ScreenMetrics
import kotlin.math.min

class TranscriptPanelController(
    private val context: Context,
    val fragmentManager: FragmentManager,
    val container: FrameLayout?,
    val captionsView: ClosedCaptionsListView?
) {
    companion object {
        private const val TRANSCRIPT_FRAGMENT_TAG = "transcriptFragment"
    }

    var expanded = false
    private val toolbarHeight =
        context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_height)
    /**
     * Last applied state. It starts at 0, so a first setPanelState(0) returns early and changes
     * nothing.
     */
    private var panelState = 0

    /**
     * While this flag or dragging is true, hide-animation frames stop restyling the captions view;
     * show frames ignore both flags.
     */
    var swipeLocked = false

    var dragging = false

    /**
     * Exact float comparison: true only when the container sits fully slid in, while mid-animation
     * positions or a null container give false.
     */
    val isOpen: Boolean
        get() = container?.translationX == 0.0f

    /**
     * One third of the shorter screen side, e.g. 1080 x 2340 px gives 360 px; the same value
     * serves as the container width and as its hidden offset.
     */
    val panelWidth = min(
        ScreenMetrics.getScreenWidth(context),
        ScreenMetrics.getScreenHeight(context)
    ) / 3f

    private val landscape =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null

    init {
        updateContainerWidth()
        // Starts off-screen, shifted right by exactly its own width.
        container?.translationX = panelWidth
    }

    fun show(initialPanelState: Int) {
        setPanelState(initialPanelState)
        fragmentManager.beginTransaction().replace(
            R.id.transcriptPanelContainer,
            TranscriptFragment.newInstance(panelState),
            TRANSCRIPT_FRAGMENT_TAG
        ).commit()
        container?.visibility = View.VISIBLE
        container?.let { container ->
            showAnimator?.cancel()
            // Starts from the current offset, so a show during a partial hide resumes from
            // wherever the panel is.
            showAnimator = container.createTranslationXAnimator(
                container.translationX,
                0f
            ).apply {
                addUpdateListener(::onShowAnimationUpdate)
                start()
            }
        }
    }

    fun hide() {
        container?.let { container ->
            hideAnimator?.cancel()
            hideAnimator = container.createTranslationXAnimator(
                container.translationX,
                panelWidth
            ).apply {
                addUpdateListener(::onHideAnimationUpdate)
                start()
            }
        }
    }

    fun setPanelState(state: Int) {
        if (panelState == state) return
        panelState = state

        // The state value is passed straight through as the top margin and compared with
        // toolbarHeight below, so states act as pixel offsets.
        container?.let { ViewUtils.setTopMargin(it, panelState) }
        dispatchPanelState(panelState)

        // Only the offsets 0 and toolbarHeight ask the fragment to scroll to its bottom; other
        // values only update its padding.
        if (state == 0 || state == toolbarHeight) {
            refreshFragment()
        }
    }

    fun resetLayout() {
        // Re-applies panelWidth to the container and drops running animations, leaving
        // translationX where it stopped unless it was off-screen.
        updateContainerWidth()
        cancelAnimations()
    }

    private fun onShowAnimationUpdate(animator: ValueAnimator) {
        val animValue = animator.animatedValue as Float
        // The captions get the uncovered width: at offset 360 of a 360 px panel they get 0, and at
        // offset 0 they get 360.
        captionsView?.applyStyle(landscape, (panelWidth - animValue).toInt())
    }

    private fun onHideAnimationUpdate(animator: ValueAnimator) {
        val animValue = animator.animatedValue as Float
        // Teardown runs only on the frame whose value equals panelWidth exactly, and it comes
        // before the lock check, so it still happens while swiping or dragging.
        if (animValue == panelWidth) {
            container?.visibility = View.GONE
            // commitAllowingStateLoss lets the removal go through even after the FragmentManager
            // has saved state, where commit() would throw.
            fragmentManager.findFragmentByTag(TRANSCRIPT_FRAGMENT_TAG)
                ?.let { transcript ->
                    fragmentManager.beginTransaction().remove(transcript).commitAllowingStateLoss()
                }
        }
        if (swipeLocked || dragging) return
        captionsView?.applyStyle(landscape, (panelWidth - animValue).toInt())
    }

    private fun updateContainerWidth() {
        container?.let { container ->
            container.layoutParams = container.layoutParams.apply {
                width = panelWidth.toInt()
            }
            // Any positive offset means the panel is hidden or part-way out; it is snapped to the
            // full hidden position, which also cuts a partial slide short.
            if (container.translationX > 0f) {
                container.translationX = panelWidth
            }
        }
    }

    /**
     * No-op while the tagged fragment is absent or not a TranscriptFragment, e.g. right after
     * show(), because commit() runs asynchronously.
     */
    private fun dispatchPanelState(panelState: Int) {
        (fragmentManager.findFragmentByTag(TRANSCRIPT_FRAGMENT_TAG) as? TranscriptFragment)
            ?.updatePadding(panelState)
    }

    private fun refreshFragment() {
        (fragmentManager.findFragmentByTag(TRANSCRIPT_FRAGMENT_TAG) as? TranscriptFragment)
            ?.scrollToBottomIfNeeded()
    }

    private fun cancelAnimations() {
        showAnimator?.cancel()
        hideAnimator?.cancel()
        // Clearing the references makes the next show() or hide() build fresh animators.
        showAnimator = null
        hideAnimator = null
    }
}
