/*
 * Picks the meeting's video layout (active speaker, film strip or gallery) and publishes it as
 * LiveData for the UI. It reacts to participant-count and screen-share callbacks from the video
 * layout controller, and to active-speaker callbacks. initialize() must run first: it fetches the
 * controllers from the meetings manager, registers the two inner listeners as delegates and picks
 * a starting layout; onCleared unregisters them. Each show*Layout call sets the mode, syncs the
 * switch-layout menu's checked item, may latch the layout lock and recomputes film strip
 * visibility through updateLayoutState. The callbacks share the flags layoutLocked, userOverride,
 * isSharingScreen and speakerChangePending.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.logging.InMeetingLogger
import com.selvedex.common.utils.ConsumableValue
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IActiveSpeakerDelegate
import com.selvedex.core.rcv.IActiveSpeakerUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerPinningUiController
import com.selvedex.core.rcv.IVideoLayoutDelegate
import com.selvedex.core.rcv.IVideoLayoutUiController
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout.SwitchLayoutMenuModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout.SwitchLayoutPopupMenuItem

/**
 * When forceSwitchLayout is true, applyAutoLayout picks the film strip at three or more
 * participants even when no speaker is pinned.
 */
class MeetingUiModeViewModel(private val forceSwitchLayout: Boolean) : ViewModel() {
    val participantCount: LiveData<Int>
        get() = _participantCount
    val galleryEnabled: LiveData<Boolean>
        get() = _galleryEnabled
    val filmStripEnabled: LiveData<Boolean>
        get() = _filmStripEnabled

    val activeSpeakerEnabled: LiveData<Boolean>
        get() = _activeSpeakerEnabled
    val viewMode: LiveData<VideoLayoutMode>
        get() = _viewMode
    val filmStripVisible: LiveData<Boolean>
        get() = _filmStripVisible
    val switchLayoutItems: LiveData<ConsumableValue<List<SwitchLayoutPopupMenuItem>>>
        get() = _switchLayoutItems
    val shareScreenEvent: LiveData<Boolean>
        get() = _shareScreenEvent
    val controlsVisible: LiveData<Boolean>
        get() = _controlsVisible
    /**
     * Reads 0 until initialize has stored a count.
     */
    val participantCountValue: Int
        get() = participantCount.value ?: 0

    private val _galleryEnabled = MutableLiveData<Boolean>()
    private val _filmStripEnabled = MutableLiveData<Boolean>()
    private val _activeSpeakerEnabled = MutableLiveData<Boolean>()
    private val _viewMode = MutableLiveData<VideoLayoutMode>()
    private val _filmStripVisible = MutableLiveData<Boolean>()
    private val _switchLayoutItems = MutableLiveData<ConsumableValue<List<SwitchLayoutPopupMenuItem>>>()
    private val _shareScreenEvent = MutableLiveData<Boolean>()
    private val _participantCount = MutableLiveData<Int>()
    private val _controlsVisible = MutableLiveData<Boolean>()

    /**
     * These stay null until initialize runs; every use goes through safe calls, so earlier calls
     * simply skip the controller work.
     */
    private var activeMeetingController: IActiveMeetingUiController? = null
    private var videoLayoutController: IVideoLayoutUiController? = null
    private var speakerPinningController: ISpeakerPinningUiController? = null
    private var activeSpeakerController: IActiveSpeakerUiController? = null

    /**
     * This is a latch: lockLayout only ever raises it. It stops the share-screen handlers from
     * switching layouts automatically, except for the pinned-speaker film strip case.
     */
    private var layoutLocked = false
    /**
     * True while the local user is sharing; updateLayoutState then hides the film strip.
     */
    private var userOverride = false
    private var isSharingScreen = false
    /**
     * Set when the call grows from one to two participants but the active speaker is absent or
     * local. ActiveSpeakerListener then switches to active speaker on the first remote speaker.
     * Every show*Layout call clears it.
     */
    private var speakerChangePending = false

    private val videoLayoutListener = VideoLayoutListener()
    private val activeSpeakerListener = ActiveSpeakerListener()
    /**
     * Built on first use without locking; every access sits beside a LiveData setValue call, which
     * must run on the main thread. The menu's callback raises shareScreenEvent.
     */
    private val switchLayoutController = lazy(LazyThreadSafetyMode.NONE) {
        SwitchLayoutMenuModel { _shareScreenEvent.value = true }
    }

    fun initialize() {

        activeMeetingController = RcvMeetingsManager.getInstance().activeMeetingUiController
        speakerPinningController = activeMeetingController?.speakerPinningUiController
        videoLayoutController = activeMeetingController?.videoLayoutUiController
        videoLayoutController?.setDelegate(videoLayoutListener)
        activeSpeakerController = activeMeetingController?.createActiveSpeakerUiController()
        activeSpeakerController?.setDelegate(activeSpeakerListener)

        // Falls back to 1 without a controller, which leads to gallery below. For example, 2
        // participants with no share gives active speaker, and a remote share goes to
        // applyAutoLayout.
        val participantCount = videoLayoutController?.participantsCount ?: 1
        // Written directly rather than through setParticipantCount, so no participant-change
        // handling runs during setup.
        _participantCount.value = participantCount
        isSharingScreen = videoLayoutController?.isShareScreen ?: false
        val isLocal = videoLayoutController?.isLocalSharing ?: false
        Logger.i(TAG, "init isSharing:$isSharingScreen isLocal:$isLocal, count:$participantCount")
        // Only a local share counts as a user override at startup.
        userOverride = isSharingScreen && isLocal

        when {
            isSharingScreen && !isLocal -> {
                applyAutoLayout(lockLayout = false)
            }
            participantCount == 2 -> {
                showActiveSpeakerLayout(lockLayout = false)
            }
            else -> {
                showGalleryLayout(lockLayout = false)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the delegates stops callbacks from reaching this cleared model. The active
        // speaker controller was created in initialize, so it is destroyed here.
        videoLayoutController?.setDelegate(null)
        activeSpeakerController?.setDelegate(null)
        activeSpeakerController?.onDestroy()
    }

    fun loadSwitchLayoutItems() {
        // Each call wraps the menu's current visibleItems in a new ConsumableValue.
        _switchLayoutItems.value = ConsumableValue(switchLayoutController.value.visibleItems)
    }

    fun applyAutoLayout(lockLayout: Boolean) {
        // Film strip needs both a reason (force flag or a pin) and at least 3 participants. With
        // pins and 2 participants, the result is active speaker, because 2 < 3.
        if (forceSwitchLayout || hasPinnedSpeakers()) {
            if ((participantCount.value ?: 0) >= FILM_STRIP_MIN_COUNT) {
                showFilmStripLayout(lockLayout)
                return
            }
        }
        showActiveSpeakerLayout(lockLayout)
    }

    fun showActiveSpeakerLayout(lockLayout: Boolean) {
        // Clearing the pending flag means a later remote speaker update won't switch the layout
        // again.
        speakerChangePending = false
        val targetMode = VideoLayoutMode.ACTIVE_SPEAKER
        _viewMode.value = targetMode
        switchLayoutController.value.setCheckedMode(targetMode)
        lockLayout(lockLayout)
        _filmStripEnabled.value = false
        // Writes only on change, because setValue notifies observers even when the value is the
        // same.
        if (_activeSpeakerEnabled.value != true) {
            _activeSpeakerEnabled.value = true
        }
        _galleryEnabled.value = false
        updateLayoutState()
        InMeetingLogger.logUiMode(lockLayout, targetMode)
    }

    fun showFilmStripLayout(lockLayout: Boolean) {
        speakerChangePending = false
        val targetMode = VideoLayoutMode.FILM_STRIP
        _viewMode.value = targetMode
        switchLayoutController.value.setCheckedMode(targetMode)
        lockLayout(lockLayout)
        _filmStripEnabled.value = true
        if (_activeSpeakerEnabled.value != true) {
            _activeSpeakerEnabled.value = true
        }
        _galleryEnabled.value = false
        updateLayoutState()
        InMeetingLogger.logUiMode(lockLayout, targetMode)
    }

    fun showGalleryLayout(lockLayout: Boolean) {
        speakerChangePending = false
        val targetMode = VideoLayoutMode.GALLERY
        _viewMode.value = targetMode
        switchLayoutController.value.setCheckedMode(targetMode)
        lockLayout(lockLayout)
        _filmStripEnabled.value = false
        _galleryEnabled.value = true
        // Gallery is the only mode that turns the active speaker view off.
        _activeSpeakerEnabled.value = false
        updateLayoutState()
        InMeetingLogger.logUiMode(lockLayout, targetMode)
    }

    /**
     * Once true it stays true; passing false never unlocks.
     */
    fun lockLayout(lockLayout: Boolean) {
        if (!this.layoutLocked) {
            this.layoutLocked = lockLayout
        }
    }

    fun setControlsVisible(visible: Boolean) {
        _controlsVisible.value = visible
    }

    /**
     * A null value counts as hidden, so the first toggle shows the controls.
     */
    fun toggleControls() = setControlsVisible(_controlsVisible.value != true)

    /**
     * The previous count defaults to 0. Layout is only re-evaluated on a real change; a duplicate
     * count just re-sets the LiveData.
     */
    private fun setParticipantCount(value: Int) {
        val current = _participantCount.value ?: 0
        _participantCount.value = value
        if (current != value) {
            handleParticipantChange(current, value)
            updateLayoutState()
        }
    }

    private fun handleShareScreenChange(isUserOverride: Boolean) {
        this.userOverride = isUserOverride
        when {
            // Checked first, so pinned speakers with 3 or more participants force the film strip
            // even when the layout is locked.
            hasPinnedSpeakers() && ((_participantCount.value ?: 0) >= FILM_STRIP_MIN_COUNT) -> {
                showFilmStripLayout(false)
            }
            !layoutLocked -> {
                applyAutoLayout(false)
            }
            else -> {
                updateLayoutState()
            }
        }
    }

    private fun handleShareScreenStopped() {
        userOverride = false
        // At exactly 2 participants, or when locked, the current layout stays and only visibility
        // and icons refresh.
        if (!layoutLocked && _participantCount.value != SPEAKER_VIEW_COUNT) {
            showGalleryLayout(false)
        } else {
            updateLayoutState()
        }
    }

    private fun handleActiveSpeakerLayout(prevCount: Int) {
        // A previous count of 1 means the user was alone and someone just joined.
        if (prevCount == 1) {
            val activeSpeaker = activeSpeakerController?.activeSpeaker
            if (activeSpeaker == null || activeSpeaker.isMe) {
                // Wait until someone other than the local user speaks
                speakerChangePending = true
            } else {
                showActiveSpeakerLayout(false)
            }
        } else {
            showActiveSpeakerLayout(false)
        }
    }

    private fun handleGalleryLayoutChange(prevCount: Int, count: Int) {
        // The && binds tighter: the condition is count 1, or a drop from 2 while not sharing.
        // Leaving the film strip passes lock=true. For example, film strip at 3 dropping to 1
        // shows gallery and latches the lock.
        if (count == 1 || prevCount == SPEAKER_VIEW_COUNT && !isSharingScreen) {
            showGalleryLayout(_viewMode.value == VideoLayoutMode.FILM_STRIP)
        }
    }

    private fun updateLayoutState() {
        val participantsCount = _participantCount.value ?: 0
        // With 2 participants the strip is visible but the FILM_STRIP menu item is unchecked. With
        // 3 or more it is checked. At 0 or 1, or under userOverride, the strip is hidden. Icons
        // always refresh from the controller's live share state.
        if (participantsCount > 1 && !userOverride) {
            if (participantsCount == SPEAKER_VIEW_COUNT) {
                _filmStripVisible.value = true
                switchLayoutController.value.setItemChecked(VideoLayoutMode.FILM_STRIP, false)
            } else if (participantsCount >= FILM_STRIP_MIN_COUNT) {
                switchLayoutController.value.setItemChecked(VideoLayoutMode.FILM_STRIP, true)
                _filmStripVisible.value = true
            }
        } else {
            _filmStripVisible.value = false
        }
        switchLayoutController.value.updateIcons(videoLayoutController?.isShareScreen ?: false)
    }

    private fun handleParticipantChange(prevCount: Int, count: Int) {
        val isActiveSpeaker = _viewMode.value == VideoLayoutMode.ACTIVE_SPEAKER
        val isGallery = _viewMode.value == VideoLayoutMode.GALLERY
        when {
            // The first matching branch wins. Gallery going 1→2 goes to active speaker handling.
            // Active speaker going 2→3 reaches the gallery check and switches to gallery. Gallery
            // going 3→4 matches nothing, so the layout is unchanged.
            !isActiveSpeaker && count == SPEAKER_VIEW_COUNT -> handleActiveSpeakerLayout(prevCount)
            !isGallery -> handleGalleryLayoutChange(prevCount, count)
        }
    }

    private fun hasPinnedSpeakers(): Boolean {
        // Reads pins fresh through activeMeetingController each time instead of the cached
        // speakerPinningController field.
        return (activeMeetingController?.speakerPinningUiController?.pinnedSpeakerList?.size
            ?: 0) > 0
    }

    private inner class VideoLayoutListener : IVideoLayoutDelegate() {

        override fun onParticipantsCountChanged(number: Int) {
            setParticipantCount(number)
            Logger.i(TAG, "onParticipantsCountChanged number:$number")
        }

        override fun onShareScreenChanged(isSharing: Boolean, isLocal: Boolean) {
            // Stored before handling, so later gallery decisions in handleGalleryLayoutChange see
            // the current share state.
            isSharingScreen = isSharing
            Logger.i(TAG, "onShareScreenChanged isSharing:$isSharing, isLocal:$isLocal")
            if (isSharing) {
                // isLocal becomes the user override: a local share hides the film strip, and a
                // remote one does not.
                handleShareScreenChange(isLocal)
            } else {
                handleShareScreenStopped()
            }
        }
    }

    private inner class ActiveSpeakerListener : IActiveSpeakerDelegate() {

        override fun onActiveSpeakerUpdate(activeIndex: Int, activeSpeaker: IParticipant?) {
            // Acts only while a switch is pending and the speaker is remote; later updates are
            // ignored.
            if (speakerChangePending && activeSpeaker != null && !activeSpeaker.isMe) {
                speakerChangePending = false
                showActiveSpeakerLayout(false)
            }
        }

        /**
         * The remaining delegate callbacks are left empty because the layout choice does not
         * depend on them.
         */
        override fun onTextualIndicatorUpdate(indicator: IParticipant?) {}

        override fun onThumbnailParticipantUpdate(participant: IParticipant?) {}

        override fun onActiveSpeakerViewReady(isReady: Boolean) {}
    }

    class MeetingUiModeViewModelFactory(private val forceSwitchLayout: Boolean) :
        ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds this view model, so the cast is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MeetingUiModeViewModel(forceSwitchLayout) as T
        }
    }

    companion object {
        const val TAG = "MeetingUiModeViewModel"
        /**
         * Exactly 2 participants selects the speaker view, and 3 or more qualifies for the film
         * strip.
         */
        private const val SPEAKER_VIEW_COUNT = 2
        private const val FILM_STRIP_MIN_COUNT = 3
    }
}
