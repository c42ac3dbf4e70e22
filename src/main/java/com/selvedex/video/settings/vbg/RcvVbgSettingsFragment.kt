/*
 * Runs a camera preview screen for virtual background settings and closes it when a meeting launch
 * begins. Once the view exists it asks for camera permission; a denial finishes the screen. A
 * grant hooks up the buttons and observes an activity-scoped VbgViewModel. Each video track update
 * adds the child VbgFragment if needed, binds the track to the TextureVideoView and starts the
 * preview. When the view is destroyed, it reports the child's background choices to analytics,
 * stops the preview and releases the video view.
 */
package com.selvedex.video.settings.vbg

import app.meeting.util.MeetingAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.state.CameraFlipState
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.Permission
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg.VbgFragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg.VbgViewModel
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultLaunchStateListener
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.widgets.icon.FontIconTextView
import com.attofficeathand.android.R.id as ResourceIds

class RcvVbgSettingsFragment : AbstractBaseFragment() {
    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(
            R.layout.rcv_vitrual_background_settings_fragment,
            container,
            false
        )
    }

    /**
     * The child is cached here and looked up by the tag "VbgFragment", so a restored instance is
     * reused instead of duplicated.
     */
    private var vbgFragment: VbgFragment? = null
    /**
     * Stays null until permission is granted, so the flip button and releaseVideoView do nothing
     * with it before then.
     */
    private var vbgViewModel: VbgViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the listener covers the fragment's whole
        // lifetime, not just its view.
        RcvMeetingsManager.getInstance().addListener(stateListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingsManager.getInstance().removeListener(stateListener)
    }

    private fun ensureVbgFragmentAdded() {
        if (vbgFragment == null) {
            vbgFragment = childFragmentManager.findFragmentByTag("VbgFragment") as? VbgFragment
                ?: VbgFragment.newInstance(true, "Appsetting", false)
        }
        // The isAdded check makes repeated calls, one per track change, add the child only once.
        // The commit runs synchronously and is allowed after state is saved.
        vbgFragment?.let { fragment ->
            if (!fragment.isAdded) {
                childFragmentManager.beginTransaction()
                    .add(R.id.vbgContainer, fragment, "VbgFragment")
                    .show(fragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs only if the child was created, which happens only after a video track was
        // delivered.
        vbgFragment?.run {
            MeetingAnalytics.trackVirtualBackgroundOptions(
                currentBackgroundLabel,
                customImageCount,
                customVideoCount,
                dataTrackingSource
            )
        }
        releaseVideoView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a grant, observing the view model and wiring the buttons happen together. On a
        // denial, the screen closes.
        requestCameraPermission(
            AppPermissions.CAMERA,
            {
                observeViewModel()
                setupClickListeners()
            },
            {
                finish()
            }
        )
    }

    // Leaves the settings screen as soon as a meeting launch starts.
    private val stateListener = object : DefaultLaunchStateListener() {
        override fun onStateChanged(oldState: LaunchState, newState: LaunchState) {
            // Any move into a state other than Idle closes the screen; changes back to Idle are
            // ignored.
            if (newState != LaunchState.Idle) {
                finish()
            }
        }
    }

    private fun setupClickListeners() {
        // view!! depends on being called only from the permission-granted path, after the view
        // exists.
        view!!.findViewById<FontIconTextView>(ResourceIds.closeButton).setOnClickListener {
            onBackClicked()
        }
        view!!.findViewById<FontIconTextView>(ResourceIds.flipCameraButton).setOnClickListener {
            onFlipCameraClicked()
        }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onFlipCameraClicked() {
        vbgViewModel?.flipCamera()
    }

    private fun observeViewModel() {
        // Scoping to the host activity keeps the same instance across view recreation. Observers
        // tied to viewLifecycleOwner stop with the view.
        vbgViewModel = ViewModelProvider(requireActivity()).get(VbgViewModel::class.java)
        vbgViewModel?.localVideoTrack?.observe(viewLifecycleOwner, ::onVideoTrackChanged)
        vbgViewModel?.cameraFlipState?.observe(viewLifecycleOwner, ::onFlipStateChanged)
        vbgViewModel?.frontCamera?.observe(viewLifecycleOwner, ::onFrontCameraChanged)
    }

    private fun onVideoTrackChanged(videoTrack: IVideoStreamTrack?) {
        // The child is added lazily on the first track, so it only appears after permission is
        // granted.
        ensureVbgFragmentAdded()
        // The track, which may be null, is passed through unchanged.
        view!!.findViewById<TextureVideoView>(ResourceIds.videoView).bindVideoAndTrack(videoTrack, null)
        vbgViewModel?.startPreview()
    }

    private fun onFlipStateChanged(flipState: CameraFlipState){
        updateFlipCameraState(flipState)
    }

    private fun onFrontCameraChanged(isFrontCamera: Boolean) {
        // Mirroring follows the camera facing, so only the front camera preview is flipped.
        view!!.findViewById<TextureVideoView>(ResourceIds.videoView).setMirror(isFrontCamera)
    }

    private fun releaseVideoView() {
        // The preview stops before the view stops rendering and releases.
        vbgViewModel?.stopPreview()
        view!!.findViewById<TextureVideoView>(ResourceIds.videoView).stopRender()
        view!!.findViewById<TextureVideoView>(ResourceIds.videoView).onRelease()
    }

    private fun requestCameraPermission(
        permission: Permission,
        onGranted: (() -> Unit)?,
        onRejected: (() -> Unit)?
    ) {
        // Callbacks are nullable; a null callback makes that outcome do nothing.
        PermissionChecker.with(this)
            .permissions(permission)
            .onGranted { onGranted?.invoke() }
            .onDenied { onRejected?.invoke() }
            .request()
    }

    private fun updateFlipCameraState(flipState: CameraFlipState) {
        Logger2.e(LOG_TAG, "(RcvVbgSettingsFragment.kt:146) updateFlipCameraState FlipState=$flipState")
        // FLIPPING disables the button so taps can't start another flip mid-flip. Done or error
        // re-enables it, and any other state leaves it unchanged.
        when(flipState){
            CameraFlipState.FLIPPING_DONE -> {
                view!!.findViewById<FontIconTextView>(ResourceIds.flipCameraButton).setEnabled(true)
            }
            CameraFlipState.FLIPPING -> {
                view!!.findViewById<FontIconTextView>(ResourceIds.flipCameraButton).setEnabled(false)
            }
            CameraFlipState.FLIPPING_ERROR -> {
                view!!.findViewById<FontIconTextView>(ResourceIds.flipCameraButton).setEnabled(true)
            }
            else -> {}
        }
    }

    companion object {
        private const val LOG_TAG = "RcvVbgSettingsFragment"
    }
}
