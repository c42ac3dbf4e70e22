/*
 * Shows a full-screen preview of the local camera before it is shared, driven by an
 * activity-scoped ScreenSharingViewModel. When the view is created, the fragment wires the camera
 * view's back, flip and share callbacks, gets the view model and starts the preview, then observes
 * flip state, front/back camera and the video track and pushes each into the camera view. Back
 * stops the preview and clears the preview request. Share starts sharing and clears the request.
 * The camera view follows the fragment's pause, resume and view-destroy events.
 */
package com.selvedex.video.meeting.rcv.inmeeting.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.meeting.util.MeetingAnalytics
import app.binding.RcvShareCameraPreviewBinding
import app.state.CameraFlipState
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import app.logging.InMeetingLogger

class ShareCameraPreviewFragment : AbstractBaseFragment() {

    companion object {
        const val TAG = "FullScreenSharingCameraPreviewFragment"
    }

    /**
     * NONE is enough because binding is only read on the main thread; the cast is nullable, so
     * every use goes through ?. and does nothing when there is no binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        getViewBinding() as RcvShareCameraPreviewBinding?
    }

    /**
     * Stays null until initViewModel runs in onViewCreated, so every call before then goes through
     * ?. and is skipped.
     */
    private var viewModel: ScreenSharingViewModel? = null

    /**
     * Stops any running preview as a side effect each time the base class asks; before
     * onViewCreated this does nothing because viewModel is still null.
     */
    override fun shouldAutoLoad(): Boolean {
        stopPreview()
        return true
    }

    private fun stopPreview() {
        // Stops the camera first, then clears the pending request.
        viewModel?.run {
            requestStopCameraPreview()
            clearPreviewRequest()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return RcvShareCameraPreviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks can be bound before the view model exists because each lambda reads viewModel
        // only when it fires; observeViewModel must come after initViewModel, otherwise viewModel
        // is null and no observers are registered.
        bindCameraCallbacks()
        initViewModel()
        observeViewModel()
        binding?.cameraView?.postPositionButtons()
    }

    override fun onPause() {
        super.onPause()
        binding?.cameraView?.pauseVideoIfVisible()
    }

    override fun onResume() {
        super.onResume()
        binding?.cameraView?.resumeVideoIfVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.cameraView?.release()
    }

    private fun bindCameraCallbacks() {
        binding?.cameraView?.run {
            onBackListener = {
                stopPreview()
            }
            // Logs which camera was switched to, then asks the view model to flip.
            onFlipCameraListener = { isUsingBackCamera ->
                MeetingAnalytics.trackShareCamera(
                    if (isUsingBackCamera) {
                        "Switch to back camera"
                    } else {
                        "Switch to front camera"
                    },
                    "Share camera preview screen"
                )
                viewModel?.flipCamera()
            }
            onStartShareListener = {
                viewModel?.run {
                    startSharingWithPermission()
                    clearPreviewRequest()
                }
                MeetingAnalytics.trackShareCamera(
                    "Share camera view",
                    "Share camera preview screen"
                )
            }
        }
    }

    private fun observeViewModel() {
        viewModel?.run {
            // Observers are tied to viewLifecycleOwner, so they are dropped when the view is
            // destroyed and added again on the next onViewCreated.
            getFlipState().observe(viewLifecycleOwner) { onFlipStateChanged(it) }
            getLocalSharingUseFront().observe(viewLifecycleOwner) { onFrontCameraChanged(it) }
            getCameraSharingVideoTrack().observe(viewLifecycleOwner) { onVideoTrackReady(it) }
        }
    }

    private fun initViewModel() {
        val meetingId = RcvMeetingsManager.getInstance().getMeetingId()
        // Scoped to the activity, so this instance is shared with anything else using the same
        // activity and outlives this fragment; the factory gets the current meeting id.
        viewModel = ViewModelProvider(
            requireActivity(),
            ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        )[ScreenSharingViewModel::class.java]
        // Runs on every onViewCreated, so recreating the view restarts the preview.
        viewModel?.startCameraPreview()
    }

    private fun onFlipStateChanged(flipState: CameraFlipState) {
        binding?.cameraView?.onFlipStateChanged(flipState)
    }

    private fun onFrontCameraChanged(useFront: Boolean) {
        // The view is mirrored only for the front camera.
        binding?.cameraView?.setMirror(useFront)
        binding?.cameraView?.setUseFrontCamera(useFront)
        InMeetingLogger.logMeetingInfo("Camera status in share camera preview page，isFrontCamera is $useFront")
    }

    private fun onVideoTrackReady(videoTrack: IVideoStreamTrack?) {
        // A null track is ignored, so nothing is attached until a real track arrives.
        videoTrack?.run {
            binding?.cameraView?.attachVideoTrack(this)
            InMeetingLogger.logMeetingInfo("Share camera preview stared")
        }
    }
}
