/*
 * Hosts a full-screen view of shared screen content, with an annotation toggle and an exit
 * control. Once the view exists, it gets an activity-scoped ScreenSharingViewModel for the current
 * meeting ID. It then builds a ScreenSharingViewController from the sharing view, the toggle and
 * that model, and switches rendering on in onResume and off in onStop. A double tap, or a single
 * tap while touch exploration is on, leaves full screen through the view model; the exit text view
 * instead consumes the preview-in-progress state. The exit control's top margin is kept at least
 * as tall as the status bar and is re-applied after configuration changes.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.fullscreen

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.FullScreenSharingFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller.ScreenSharingViewController
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.widgets.button.FontIconCheckButton
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import kotlin.math.max

class FullScreenSharingFragment : AbstractBaseFragment() {

    private var viewModel: ScreenSharingViewModel? = null

    private var sharingController: ScreenSharingViewController? = null

    /**
     * The larger of the status bar height and the 24dp dimension; for example, a 63 px status bar
     * against a 72 px dimension gives 72 px. It is computed on each read and needs an attached
     * context.
     */
    private val topMargin: Int
        get() = max(
            ScreenUtils.getStatusBarHeight(requireContext()),
            ResourceUtils.getDimensionPixel(requireContext(), R.dimen.dimen_24dp)
        )

    /**
     * Null when no binding is available, so each view getter below, and every use of them, is
     * null-safe.
     */
    private val fragmentBinding: FullScreenSharingFragmentBinding?
        get() = getBinding<FullScreenSharingFragmentBinding>()

    private val sharingView: RcvScreenSharingView?
        get() = fragmentBinding?.fullScreenSharingView

    private val checkButton: FontIconCheckButton?
        get() = fragmentBinding?.fullScreenAnnotationToggle

    private val textView: FontIconTextView?
        get() = fragmentBinding?.exitView

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return FullScreenSharingFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Called by FullScreenFragmentSwitcher on back press; it clears the preview-in-progress state
     * and always returns true.
     */
    override fun shouldAutoLoad(): Boolean {
        viewModel?.clearPreviewInProgress()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before initController runs, because the controller is built
        // only when the view model and both views are non-null.
        initViewModel()
        initController()
        setupTextView()
        setupViews()
    }

    private fun initViewModel() {
        // Scoped to the activity, so other components that ask the same activity for
        // ScreenSharingViewModel get this same instance.
        viewModel = ViewModelProvider(
            requireActivity(),
            ScreenSharingViewModel.ScreenSharingViewModelFactory(RcvMeetingsManager.getInstance().meetingId)
        ).get(ScreenSharingViewModel::class.java)
    }

    private fun initController() {
        sharingView?.let { sharingView ->
            checkButton?.let { checkButton ->
                viewModel?.let {
                    sharingController =
                        ScreenSharingViewController(sharingView, checkButton, it, viewLifecycleOwner)
                            .also { controller ->
                                controller.setShouldRenderScreenSharing(true)
                            }
                }
            }
        }
    }

    private fun setupTextView() {
        applyTopMargin()
        textView?.let(AccessibilityUtils::setButtonAccessibilityDelegate)
    }

    private fun setupViews() {
        sharingView?.apply {
            setOnClickListener {
                // A plain click exits only when touch exploration is on, matching the single-tap
                // rule below.
                if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) exitFullScreen()
            }
            onSharingViewClickListener = object : RcvScreenSharingView.ClickListener{
                override fun onSingleTapped() {
                    if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
                        Logger2.log(
                            TAG,
                            "(FullScreenSharingFragment.kt:126) onSingleClicked ".plus(
                                StringBuffer("Single clicked in a11y, leave full screen").toString()
                            )
                        )
                        exitFullScreen()
                    }
                }

                override fun onDoubleTapped() {
                    Logger2.log(
                        TAG,
                        "(FullScreenSharingFragment.kt:132) onDoubleClicked ".plus(
                            StringBuffer("Double clicked, leave full screen").toString()
                        )
                    )
                    exitFullScreen()
                }
            }
            // Set an accessibility delegate for the sharing view so that we can make
            // its content description as Exit Full Screen
            setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val exitFullScreenTips = getString(R.string.accessibility_exit_full_screen_model)
                    // Appends the exit hint to any existing description. For an existing
                    // description "A" the result is "A, " followed by the hint; with no
                    // description it is the hint alone.
                    val description = StringBuilder().apply {
                        info?.contentDescription?.let {
                            append(it)
                            append(", ")
                        }
                        append(exitFullScreenTips)
                    }.toString()
                    info?.contentDescription = description
                }
            })
        }

        textView?.setOnClickListener {
            // Consumes the preview-in-progress state rather than calling exitFullScreen.
            viewModel?.consumePreviewInProgress()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment while annotations are toggled on clicks the toggle, so its own click
        // handling turns them off.
        if (hidden && checkButton?.isChecked == true) {
            checkButton?.performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        sharingController?.setShouldRenderScreenSharing(true)
    }

    override fun onStop() {
        // Rendering stops before the superclass onStop runs and starts again on every onResume.
        sharingController?.setShouldRenderScreenSharing(false)
        super.onStop()
    }

    override fun onDestroyView() {
        // Annotations are resumed as the view goes away, before the superclass tears it down.
        sharingController?.resumeAnnotations()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        sharingController?.postAnnotationRefresh()
        // Re-applied because the status bar height, and so the margin, can change with the
        // configuration.
        applyTopMargin()
    }

    private fun exitFullScreen() {
        // Resets the video layout first, then clears the preview-in-progress state, then asks the
        // view model to leave full screen.
        sharingView?.resetVideoLayout()
        viewModel?.clearPreviewInProgress()
        viewModel?.exitFullScreen()
    }

    private fun applyTopMargin() {
        val margin = topMargin
        (textView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Writes only when the value differs, and changes the existing params object in place.
            if (it.topMargin != margin) {
                it.topMargin = margin
            }
        }
    }

    companion object {
        /**
         * FullScreenFragmentSwitcher uses this as the tag for FullScreenType.Sharing, so it must
         * match the tag the fragment was added with.
         */
        const val TAG = "FullScreenShareFragment"
    }

}
