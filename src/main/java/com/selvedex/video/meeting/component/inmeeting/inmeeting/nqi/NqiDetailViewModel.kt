/*
 * Exposes the local participant's network-quality status and per-media upstream and downstream
 * statistics as LiveData that views can observe. At construction it gets the current meeting's UI
 * controller and its local participant controller, then registers an inner delegate on that
 * controller. It runs the delegate once straight away so values are filled before the first
 * callback arrives. Each participant update writes the status, a main VIDEO snapshot, the sharing,
 * audio and video stats, and finally the active stats, which read the three before them. The
 * delegate is removed again in onCleared.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.nqi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.MediaType
import com.selvedex.core.rcv.NqiDirection
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

/**
 * 维护本地 [com.selvedex.core.rcv.IParticipant] 的 NQI 状态及音视频、共享详情的ViewModel
 */
class NqiDetailViewModel : ViewModel() {

    companion object {
        private const val TAG = "MyNqiDetailViewModel"
    }

    /**
     * Always holds a VIDEO snapshot after an update, even when hasVideo() is false; it stays unset
     * until the first non-null participant arrives.
     */
    private val mainStats: MutableLiveData<NqiUpDownDetails?> = MutableLiveData()
    val mainStatsLive: LiveData<NqiUpDownDetails?> = mainStats

    private val sharingStats: MutableLiveData<NqiUpDownDetails?> = MutableLiveData()
    val sharingStatsLive: LiveData<NqiUpDownDetails?> = sharingStats

    private val videoStats: MutableLiveData<NqiUpDownDetails?> = MutableLiveData()
    val videoStatsLive: LiveData<NqiUpDownDetails?> = videoStats

    private val audioStats: MutableLiveData<NqiUpDownDetails?> = MutableLiveData()
    val audioStatsLive: LiveData<NqiUpDownDetails?> = audioStats

    private val activeStats: MutableLiveData<NqiUpDownDetails?> = MutableLiveData()
    val activeStatsLive: LiveData<NqiUpDownDetails?> = activeStats

    private val nqiStatus: MutableLiveData<ENqiStatus> = MutableLiveData()
    val nqiStatusLive: LiveData<ENqiStatus> = nqiStatus

    // IParticipant变化代理
    private val participantDelegate = NqiParticipantDelegate()

    // 当前meeting 的 IActiveMeetingUiController
    private val activeMeetingUiController = RcvUiFactory.createActiveMeetingUiController(
        RcvMeetingsManager.getInstance().getMeetingId()
    )

    // 当前用户的 IParticipantUiController
    private val localParticipantUiController: IParticipantUiController? = activeMeetingUiController?.getLocalParticipantUiController()

    /**
     * Runs after every property above, so the delegate and controller already exist. If the
     * controller or its participant is null, the first update is skipped and all LiveData stay
     * unset.
     */
    init {
        localParticipantUiController?.addDelegate(participantDelegate)
        participantDelegate.onParticipantUpdate(localParticipantUiController?.getParticipant())
    }

    /**
     * Asks the controller for upstream and downstream details of one media type. With no
     * controller, both details are null but a non-null wrapper is still returned, which the
     * callers treat as present.
     */
    private fun createStats(mediaType: MediaType): NqiUpDownDetails {
        val upDetails = localParticipantUiController?.getNqiStatDetails(mediaType, NqiDirection.UPSTREAM)
        val downDetails = localParticipantUiController?.getNqiStatDetails(mediaType, NqiDirection.DOWNSTREAM)
        return NqiUpDownDetails(mediaType, upDetails, downDetails)
    }

    private fun hasAudio(): Boolean {
        return localParticipantUiController?.hasNqiDetaildType(MediaType.AUDIO) == true
    }

    private fun hasVideo(): Boolean {
        return localParticipantUiController?.hasNqiDetaildType(MediaType.VIDEO) == true
    }

    private fun hasSharing(): Boolean {
        return localParticipantUiController?.hasNqiDetaildType(MediaType.SHARING) == true
    }

    private fun setAudioStats() {
        audioStats.value = if (hasAudio()) createStats(MediaType.AUDIO) else null
    }

    /**
     * Picks by priority audio, then video, then sharing, reading the values the three setters just
     * wrote, so it must run after them. For example, with no audio and video present it builds a
     * fresh VIDEO snapshot; with none present it becomes null.
     */
    private fun setActiveStats() {
        activeStats.value = when {
            audioStats.value != null -> createStats(MediaType.AUDIO)
            videoStats.value != null -> createStats(MediaType.VIDEO)
            sharingStats.value != null -> createStats(MediaType.SHARING)
            else -> null
        }
    }

    private fun setSharingStats() {
        Logger2.log(TAG, "isSharing ${hasSharing()}")
        sharingStats.value = if (hasSharing()) createStats(MediaType.SHARING) else null
    }

    private fun setVideoStats() {
        videoStats.value = if (hasVideo()) createStats(MediaType.VIDEO) else null
    }

    /**
     * Unregisters the delegate so the controller no longer calls back into a cleared ViewModel.
     */
    override fun onCleared() {
        // 取消代理
        localParticipantUiController?.removeDelegate(participantDelegate)
    }

    // 监听参会人代理
    private inner class NqiParticipantDelegate : IParticipantDelegate() {
        /**
         * LiveData setValue must run on the main thread, so these callbacks and construction are
         * expected there. A null participant leaves every current value unchanged.
         */
        override fun onParticipantUpdate(participant: IParticipant?) {
            if (participant == null) {
                Logger2.i(TAG, "Participant is null, do not update audio status")
                return
            }
            nqiStatus.value = participant.getNqiStatus()
            mainStats.value = createStats(MediaType.VIDEO)

            //参会人音频视频和分享状态有更新时，通知更新数据
            setSharingStats()
            setAudioStats()
            setVideoStats()
            setActiveStats()
        }
    }
}
