/*
 * Shows a reduced in-meeting screen for driving mode, with one large audio button, an end button,
 * a mute status line, a network-quality icon and a participant count. Once the meeting has
 * started, the fragment sets up click listeners, binds view models and observes them, then sets
 * the layout for the current orientation. LiveData changes from the participant, audio-level,
 * audio-source and speaker-count view models flow into view getters that read the binding. Menu
 * visibility switches driving mode on and off and drives a one-time swipe-exit hint. Display
 * cutout padding is applied through one posted runnable that is cancelled when the view detaches.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.drivingmode

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.meeting.util.MeetingAnalytics
import app.binding.DrivingModeBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.bottomsheet.DismissListener
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.inmeeting.FlagListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.AbstractMeetingLifeCycleFragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller.VolumeLevelAnimator
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.AudioRouteViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.DrivingModeViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.SpeakerListViewModel
import config.AppConfigProvider
import app.logging.InMeetingLogger
import app.crumb.ModelProvider

/**
 * Fragment presenting the condensed driving mode UI.
 */
class DrivingModeFragment : AbstractMeetingLifeCycleFragment(), SelectionListener, DismissListener, ModelProvider {

    // === Models ===
    private var lifecycleViewModel: DrivingModeViewModel? = null
    /**
     * Null until bindViewModels runs in onMeetingStarted, so every use goes through a safe call.
     */
    private var meetingViewModel: LocalParticipantViewModel? = null
    private var audioViewModel: AudioRouteViewModel? = null
    private var speakerListViewModel: SpeakerListViewModel? = null
    private var controlsViewModel: ScreenSharingViewModel? = null

    // === Helpers ===
    private val animationController = VolumeLevelAnimator()
    /**
     * One shared instance, so removeCallbacks in postInsetsUpdate and the detach hook can match
     * and cancel the runnable that was posted earlier.
     */
    private val applyInsetsRunnable = Runnable { applyDisplayCutoutPadding() }

    // -------------------------------------------------------------------------
    // Lifecycle initialisation
    // -------------------------------------------------------------------------
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // attachToRoot is false because the host adds the returned root view itself.
        return DrivingModeBinding.inflate(inflater, container, false)
    }

    /**
     * The order matters: registerObservers needs the view models from bindViewModels, and the
     * observers use viewLifecycleOwner, so this must run after the view exists.
     */
    override fun onMeetingStarted() {
        super.onMeetingStarted()
        applyClickListeners()
        bindViewModels()
        registerObservers()
        handleConfiguration(resources.configuration.orientation)
    }

    /**
     * Menu visibility drives driving mode here: becoming visible activates it and becoming hidden
     * deactivates it, before the exit hint is handled.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            lifecycleViewModel?.activateDrivingMode()
        } else {
            lifecycleViewModel?.deactivateDrivingMode()
        }

        // manageExitHint must also run when the fragment is hidden, because hiding is where a
        // shown hint gets marked as seen.
        if (isActive()) {
            manageExitHint(menuVisible)
        }

        // The flag is raised only on becoming visible, and never lowered from this method.
        if (isMeetingStarted && isActive() && menuVisible) {
            (requireActivity() as? FlagListener)?.onFlagChanged(true)
        }
    }

    /**
     * meetingId is read once here, so each factory builds its view model for the meeting that is
     * current when binding happens.
     */
    private fun bindViewModels() {
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        val activity = requireActivity()

        // Scoped to this fragment, so this model lives and dies with the fragment.
        lifecycleViewModel = ViewModelProvider(
            this,
            DrivingModeViewModel.Factory(meetingId)
        ).get(DrivingModeViewModel::class.java)

        // Scoped to the activity, so other fragments in the same activity that ask for this class
        // get the same instance.
        meetingViewModel = ViewModelProvider(
            activity,
            LocalParticipantViewModel.Factory(meetingId)
        ).get(LocalParticipantViewModel::class.java)

        audioViewModel = ViewModelProvider(
            activity,
            AudioRouteViewModel.AudioRouteViewModelFactory(
                meetingId,
                DeviceUtils.isTablet(requireContext())
            )
        ).get(AudioRouteViewModel::class.java)

        // No factory is passed, so the default provider factory must be able to build this view
        // model.
        speakerListViewModel = ViewModelProvider(activity)
            .get(SpeakerListViewModel::class.java)

        controlsViewModel = ViewModelProvider(
            activity,
            ScreenSharingViewModel.ScreenSharingViewModelFactory(meetingId)
        ).get(ScreenSharingViewModel::class.java)
    }

    private fun applyClickListeners() {
        getAudioButton()?.setOnClickListener { startAudioFlow() }
        // The end button is bound to exitMeeting; it has nothing to do with video.
        getVideoButton()?.setOnClickListener { exitMeeting() }
    }

    private fun registerObservers() {
        // A null participant is skipped. Each update refreshes the NQI icon and then recomputes
        // the audio icon and status.
        meetingViewModel?.participantLiveDataView?.observe(viewLifecycleOwner) { participant ->
            participant ?: return@observe

            val nqiStatus = participant.nqiStatus
            updateNqiIndicator(nqiStatus)
            refreshAudioState()
        }

        // Every audio level value restarts the animator on the current button drawable. If the
        // view or drawable is missing, the update is logged and dropped.
        meetingViewModel?.audioLevelLiveDataView?.observe(viewLifecycleOwner) { volumeLevel ->
            if (view == null) {
                Logger2.log(
                    TAG,
                    StringBuffer().append("(DrivingModeFragment.kt:306) initObservers\$lambda-6 ")
                        .append("Driving Mode Fragment's view is empty").toString()
                )
                return@observe
            }

            val imageView = getAudioButton()
            val drawable = imageView?.drawable
            if (drawable == null) {
                AudioButtonMissingLogger.invoke()
                return@observe
            }

            animationController.start(drawable, volumeLevel)
        }

        audioViewModel?.audioSourceState?.observe(viewLifecycleOwner) {
            refreshAudioState()
        }

        // A null count is shown as 0.
        speakerListViewModel?.activeCount?.observe(viewLifecycleOwner) { count ->
            updateParticipantCount(count ?: 0)
        }
    }

    // -------------------------------------------------------------------------
    // Layout handling
    // -------------------------------------------------------------------------
    private fun handleConfiguration(orientation: Int) {
        // Other orientation values, such as undefined, leave the constraints unchanged.
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> transitioningToPortraitMode()
            Configuration.ORIENTATION_LANDSCAPE -> transitioningToLandscapeMode()
        }
    }

    /**
     * In landscape, the audio button's top is attached to the bottom of the mute status text. If
     * the root, button or status view is missing, nothing changes.
     */
    private fun transitioningToLandscapeMode() {
        val root = getRootContainer() ?: return
        val audioButton = getAudioButton() ?: return
        val audioStatus = getAudioStatusText() ?: return

        ConstraintSet().apply {
            clone(root)
            // The old top constraint is cleared first; without this, the previous portrait or
            // landscape anchor would stay on the button.
            clear(audioButton.id, ConstraintSet.TOP)
            connect(
                audioButton.id,
                ConstraintSet.TOP,
                audioStatus.id,
                ConstraintSet.BOTTOM
            )
        }.applyTo(root)
    }

    /**
     * In portrait, the audio button's top is pinned to the parent's top.
     */
    private fun transitioningToPortraitMode() {
        val root = getRootContainer() ?: return
        val audioButton = getAudioButton() ?: return

        ConstraintSet().apply {
            clone(root)
            clear(audioButton.id, ConstraintSet.TOP)
            connect(
                audioButton.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }.applyTo(root)
    }

    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------
    /**
     * Starts the audio join flow according to current participant state.
     */
    private fun startAudioFlow() {
        // The tap is tracked before the permission check, so denied attempts are counted as well.
        MeetingAnalytics.trackActiveMeetingAction("driving mode")
        val context = requireContext()
        // Without the microphone permission, the flow stops after the request. The permission
        // result decides the mute state, and no source is joined.
        if (!PermissionChecker.hasPermissions(context, AppPermissions.MICROPHONE)) {
            requestAudioPermission()
            return
        }

        val participant = meetingViewModel?.participantLiveDataView?.value
        val audioSource = audioViewModel?.audioSourceState?.value

        // With internet audio or a phone participant, the mute state is toggled directly.
        // Otherwise the audio options are shown, whose numeric choices onItemSelected maps to
        // sources.
        when {
            audioSource == EAudioSource.INTERNET_AUDIO -> tryJoinAudio()
            participant?.isPstn == true -> tryJoinAudio()
            else -> MeetingNavigator.showAudioJoinOptions(context, childFragmentManager)
        }
    }

    private fun requestAudioPermission() {
        val activity = baseActivity
        PermissionChecker.with(activity)
            .permissions(AppPermissions.MICROPHONE)
            .onGranted({
                // A granted permission leaves the local mic unmuted, and a denied one mutes it.
                meetingViewModel?.setLocalAudioMute(false)
            })
            .onDenied({
                meetingViewModel?.setLocalAudioMute(true)
            })
            .request()
    }

    /**
     * Toggles the local microphone if the participant is allowed to unmute, otherwise shows a dialog.
     */
    private fun tryJoinAudio() {
        val participant = meetingViewModel?.participantLiveDataView?.value
        // An unknown participant (null value) counts as not allowed and gets the dialog.
        if (participant?.isAllowUmuteAudio == true) {
            meetingViewModel?.toggleAudioMute()
            // Read after the toggle, so analytics and the log record the new state; if no view
            // model is present, false is recorded.
            val isMuted = meetingViewModel?.getLocalAudioMute() ?: false
            MeetingAnalytics.trackAudioControlSource(isMuted, "Driving mode")
            InMeetingLogger.logClassToggle(isMuted, DrivingModeFragment::class.java)
        } else {
            DialogUtils.showDialogWithResIds(
                baseActivity,
                AppConfigProvider.getInstance().dialogTitle,
                AppConfigProvider.getInstance().dialogMessage
            )
        }
    }

    override fun onDismiss(di: DialogInterface) {
        // Closing the dialog hands control to the view model to reset the audio source when none
        // was chosen.
        audioViewModel?.resetAudioSourceIfNone()
    }

    /**
     * Handles selections from the audio option bottom sheet.
     */
    override fun onItemSelected(option: Int, tag: String) {
        // Options 1 to 4 map to sources, and 2 and 4 both set CELL_PHONE but open different
        // screens. Any other value leaves result null, so no source is set, yet the selection is
        // still logged.
        var result: EAudioSource? = null
        when (option) {
            1 -> result = EAudioSource.INTERNET_AUDIO
            2 -> {
                result = EAudioSource.CELL_PHONE
                MeetingNavigator.openIxvaLor(requireContext(), RcvMeetingsManager.getInstance().meetingId)
            }

            3 -> result = EAudioSource.DONT_JOIN_AUDIO
            4 -> {
                result = EAudioSource.CELL_PHONE
                MeetingNavigator.openCallMe(requireContext())
            }
        }

        result?.let { audioViewModel?.setAudioSource(it) }
        // The flag is always true here.
        InMeetingLogger.logIxvaLorMode(option, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dimensions are read again after each configuration change so that values tied to the
        // new orientation are picked up.
        val buttonSize = resources.getDimensionPixelSize(R.dimen.driving_mode_audio_button_size)
        val mutedStatusTopMargin = resources.getDimensionPixelSize(R.dimen.driving_mode_audio_mute_status_top_margin)
        getAudioStatusText()?.let { audioMutedStatus ->
            audioMutedStatus.layoutParams?.let { layoutParams ->
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = mutedStatusTopMargin
                // Assigning the params back via setLayoutParams requests a new layout, so changing
                // the margin alone would not be enough.
                getAudioStatusText()?.layoutParams = layoutParams
            }
        }
        getAudioButton()?.let { button ->
            button.layoutParams?.let { layoutParams ->
                layoutParams.width = buttonSize
                layoutParams.height = buttonSize
                getAudioButton()?.layoutParams = layoutParams
            }
        }
        // Size changes come first, then constraints, analytics and finally a deferred cutout
        // padding update once layout has settled.
        handleConfiguration(newConfig.orientation)
        trackOrientation(newConfig.orientation)
        postInsetsUpdate()
    }

    @SuppressLint("RestrictedApi")
    private fun trackOrientation(orientation: Int) {
        // Only reported when the fragment is visible and active; if there is no sharing state, it
        // is treated as not sharing.
        if (isMenuVisible && isActive()) {
            val isContentSharing = controlsViewModel?.getScreenSharingVisible()?.value ?: false
            val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
            MeetingAnalytics.trackDrivingModeOrientation(isPortrait, isContentSharing)
        }
    }

    // -------------------------------------------------------------------------
    // Views
    // -------------------------------------------------------------------------
    private fun getRootContainer(): ConstraintLayout? {
        // Each view getter returns null whenever getBinding returns null, so callers must handle a
        // missing view.
        return getDrivingModeBinding()?.container
    }

    private fun getAudioButton(): ImageView? {
        return getDrivingModeBinding()?.audioButton
    }

    private fun getVideoButton(): ImageView? {
        return getDrivingModeBinding()?.endButton
    }

    private fun getAudioStatusText(): TextView? {
        return getDrivingModeBinding()?.micMuteStatus
    }

    private fun getDrivingModeLabel(): TextView? {
        return getDrivingModeBinding()?.swipeExitText
    }

    private fun getParticipantCountText(): TextView? {
        return getDrivingModeBinding()?.participants
    }

    private fun getNqiIcon(): ImageView? {
        return getDrivingModeBinding()?.nqiImage
    }

    private fun getDrivingModeBinding(): DrivingModeBinding? {
        return getBinding<DrivingModeBinding>()
    }

    // -------------------------------------------------------------------------
    // Audio state
    // -------------------------------------------------------------------------
    /**
     * Updates the audio button icon and status banner based on participant state.
     */
    private fun updateAudioState(
        isAudioJoined: Boolean,
        isAudioMuted: Boolean,
        isIxvaLor: Boolean,
        isAllowedUnmute: Boolean
    ) {
        // The level animation is stopped whenever audio is not joined, is muted or the isIxvaLor
        // flag is set, so a live level never shows on those icons.
        if (!isAudioJoined || isAudioMuted || isIxvaLor) {
            animationController.cancel()
        }
        // With no audio joined, only the join icon shows and the status text is hidden but keeps
        // its space (INVISIBLE).
        if (!isAudioJoined && !isIxvaLor) {
            getAudioStatusText()?.visibility = View.INVISIBLE
            getAudioButton()?.setImageResource(R.drawable.ic_driving_mode_join_audio)
            return
        }
        // Example: joined over internet audio, muted, flag unset and unmute allowed gives
        // ic_driving_mode_mic_mute with the muted text.
        val defaultImage = if (isAudioMuted) {
            if (isIxvaLor) {
                R.drawable.ic_driving_mode_dial_in_mute
            } else {
                R.drawable.ic_driving_mode_mic_mute
            }
        } else {
            if (isIxvaLor) {
                R.drawable.ic_driving_mode_ixvalor_level_1
            } else {
                R.drawable.ic_driving_mode_mic_unmute
            }
        }
        val defaultText = if (isAudioMuted) {
            R.string.your_microphone_is_muted
        } else {
            R.string.your_microphone_is_unmuted
        }
        // When unmuting is not allowed, the disabled icon replaces the default one. The text still
        // follows the mute state, so a muted, disallowed user sees the disabled icon with "muted".
        val image = if (isAudioJoined && !isAllowedUnmute) {
            if (isIxvaLor) {
                R.drawable.ic_driving_mode_dial_in_disable
            } else {
                R.drawable.ic_driving_mode_mic_disable
            }
        } else {
            defaultImage
        }
        getAudioButton()?.setImageResource(image)
        getAudioStatusText()?.let { audioMutedStatus ->
            audioMutedStatus.visibility = View.VISIBLE
            audioMutedStatus.text = getString(defaultText)
        }
    }

    /**
     * Recomputes audio descriptors based on the current participant state.
     */
    private fun refreshAudioState() {
        // Nothing updates until both the participant and the audio source have a value.
        val participant = meetingViewModel?.participantLiveDataView?.value ?: return
        val audioSource = audioViewModel?.audioSourceState?.value ?: return

        // Audio counts as joined for internet audio or a phone participant, and participant.isPstn
        // also feeds the isIxvaLor flag.
        updateAudioState(
            audioSource == EAudioSource.INTERNET_AUDIO || participant.isPstn,
            participant.isAudioMuted,
            participant.isPstn,
            participant.isAllowUmuteAudio
        )
    }

    // -------------------------------------------------------------------------
    // Exit hint logic
    // -------------------------------------------------------------------------
    /**
     * Shows the swipe exit hint only when it should be visible for this user.
     */
    private fun manageExitHint(isVisible: Boolean) {
        // When shown, the label is visible only while the preference is still set.
        if (isVisible) {
            val exitHint = getDrivingModeLabel()
            exitHint?.visibility = if (!isDrivingModeEnabled()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            val exitHint = getDrivingModeLabel()
            // Hiding the fragment while the hint is visible clears the preference, so the hint
            // appears until it has been shown once.
            if (exitHint?.visibility == View.VISIBLE) {
                AppSharedPreferences.instance.isDrivingModeNeedShowExitHint = false
            }
        }
    }

    private fun isDrivingModeEnabled(): Boolean {
        val preferences = AppSharedPreferences.instance
        return preferences.isDrivingModeNeedShowExitHint
    }

    // -------------------------------------------------------------------------
    // NQI / participants
    // -------------------------------------------------------------------------
    private fun updateNqiIndicator(status: ENqiStatus): ImageView? {
        val nqiIcon = getNqiIcon() ?: return null
        // UNKNOWN hides the icon. Any other status sets the drawable level to its ordinal, so
        // reordering the enum changes the image shown.
        when (status) {
            ENqiStatus.UNKNOWN -> {
                nqiIcon.visibility = View.GONE
            }

            else -> {
                nqiIcon.visibility = View.VISIBLE
                nqiIcon.setImageLevel(status.ordinal)
            }
        }
        // Statuses without a description here, including UNKNOWN, get an empty content
        // description. STABLE and GOOD share one text.
        getNqiIcon()?.contentDescription = when (status) {
            ENqiStatus.DISCONNECTED -> getString(R.string.accessibility_nqi_no_connection)
            ENqiStatus.POOR -> getString(R.string.accessibility_nqi_poor_connection)
            ENqiStatus.MEDIUM -> getString(R.string.accessibility_nqi_weak_connection)
            ENqiStatus.STABLE,
            ENqiStatus.GOOD -> getString(R.string.accessibility_nqi_good_connection)

            else -> ""
        }
        // The icon is returned, or null if there is no view; the caller in this class ignores the
        // result.
        return nqiIcon
    }

    private fun updateParticipantCount(participants: Int) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        getParticipantCountText()?.text = resources.getQuantityString(
            R.plurals.number_of_participants,
            participants,
            participants
        )
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away so the animator stops working on the button's
        // drawable.
        animationController.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The view models exist only after onMeetingStarted, so an earlier resume skips the
        // refresh.
        if (isMeetingStarted) {
            refreshAudioState()
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Meetings", "Glip_Mobile_meeting_drivingMode")
    }

    // -------------------------------------------------------------------------
    // Display cutout padding
    // -------------------------------------------------------------------------
    private fun applyDisplayCutoutPadding() {
        val root = getRootContainer()
        if (root == null) {
            RootContainerMissingLogger.invoke()
            return
        }

        // Without cutout insets, padding is reset to zero, which also removes insets applied
        // before a rotation.
        val safeInsets = DisplayCutoutUtils.getDisplayCutoutCompat(root)
        if (safeInsets != null) {
            root.setPadding(
                safeInsets.safeInsetLeft,
                safeInsets.safeInsetTop,
                safeInsets.safeInsetRight,
                safeInsets.safeInsetBottom
            )
        } else {
            root.setPadding(0, 0, 0, 0)
        }
    }

    private fun postInsetsUpdate() {
        // Any pending run is removed first, so at most one update is queued; posting defers it
        // until the view has been laid out.
        getRootContainer()?.removeCallbacks(applyInsetsRunnable)
        getRootContainer()?.post(applyInsetsRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postInsetsUpdate()
        // Cancels a queued update once the view detaches, so the runnable never runs after that.
        view.runOnDetach { getRootContainer()?.removeCallbacks(applyInsetsRunnable) }
    }

    companion object {
        /**
         * Tag for the view-missing log line in registerObservers.
         */
        private const val TAG = "DrivingModeFragment"

        /**
         * Creates a new driving mode fragment instance.
         */
        fun createInstance(): DrivingModeFragment {
            return DrivingModeFragment()
        }
    }
}
