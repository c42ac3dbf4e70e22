/*
 * Turns meeting events and connection notifications into four LiveData streams: unread chat count,
 * hold state, connection info and meeting ended. isReconnecting is shared by both callbacks.
 * Reconnect events set it, and each reachability update reuses it, so every MeetingConnectInfo
 * pairs the latest reconnect state (first argument) with the latest reachability (second). The
 * event observer is added in init and the connection controller is created at construction.
 * onDestroy releases both.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.common.EConnectionNotificationStatus
import com.selvedex.core.common.IConnectionNotificationUiController
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate
import com.selvedex.core.common.NetworkStatus
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import meeting.state.MeetingConnectInfo

class MeetingEventUseCase : UseCase {

    private inner class RcvEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            Logger2.info(TAG, "(MeetingEventUseCase.kt:58) onRcvEvent " + "event name :" + event.getName())
            // Events not listed below are ignored.
            when (event.getName()) {
                // on chat count changed
                RcvEventName.IN_MEETING_TOTAL_UMI_CHANGED -> updateUmi(event)

                RcvEventName.UNHOLD_MEETING -> holdLiveData.value = false

                RcvEventName.ONHOLD_MEETING -> holdLiveData.value = true

                RcvEventName.NQI_YOUR_AUDIO_AND_VIDEO_RECONNECTED -> {
                    this@MeetingEventUseCase.isReconnecting = false
                    // Reachability is read from the connection controller here because this event
                    // does not carry it.
                    networkStatusLiveData.value = MeetingConnectInfo(
                        false,
                        isNetworkUnreachable()
                    )
                }
                // Both events mark the connection as reconnecting and keep the current
                // reachability.
                RcvEventName.NQI_YOUR_AUDIO_AND_VIDEO_NOT_CONNECT_AND_TRY_CONNECT,
                RcvEventName.NQI_TRY_TO_RECONNECTING -> {
                    this@MeetingEventUseCase.isReconnecting = true
                    networkStatusLiveData.value = MeetingConnectInfo(
                        true,
                        isNetworkUnreachable()
                    )
                }

                // Reachability events keep the current reconnect flag and change only the second
                // value.
                RcvEventName.ACTIVECALL_NETWORK_UNREACHABLE -> {
                    networkStatusLiveData.value = MeetingConnectInfo(
                        isReconnecting,
                        true
                    )
                }
                RcvEventName.ACTIVECALL_NETWORK_REACHABLE -> {
                    networkStatusLiveData.value = MeetingConnectInfo(
                        isReconnecting,
                        false
                    )
                }

                RcvEventName.ACTIVECALL_DELETED_BY_MODERATOR,
                RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED,
                RcvEventName.ACTIVECALL_END_MEETING,
                RcvEventName.ACTIVECALL_SESSION_TIMEOUT -> {
                    // Nothing here sets this back to false, so an ended meeting stays ended for
                    // this instance.
                    meetingEndedLiveData.value = true
                }
                else -> Unit
            }
        }
    }

    private inner class ConnectionNotificationDelegate : IConnectionNotificationUiControllerDelegate() {

        override fun onConnectionStatusChanged(status: EConnectionNotificationStatus?) = Unit

        override fun onNetworkStatusChanged(status: NetworkStatus?) {
            // Any status other than NOTREACHABLE, including null, counts as reachable.
            if (status == NetworkStatus.NOTREACHABLE) {
                networkStatusLiveData.value = MeetingConnectInfo(
                    isReconnecting,
                    true
                )
            } else {
                networkStatusLiveData.value = MeetingConnectInfo(
                    isReconnecting,
                    false
                )
            }
        }
    }

    /**
     * The inner classes read this only when a callback runs, so declaring it after them is fine.
     */
    private var isReconnecting = false
    private val eventListener = RcvEventListener()

    private val umiLiveData = MutableLiveData<Int>()
    private val holdLiveData = MutableLiveData<Boolean>()
    private val networkStatusLiveData = MutableLiveData<MeetingConnectInfo>()
    private val connectionDelegate = ConnectionNotificationDelegate()
    /**
     * Property initializers run in order, so connectionDelegate has to be declared above this line
     * or null would be passed in.
     */
    private val connectionController = IConnectionNotificationUiController.create(connectionDelegate)
    private val meetingEndedLiveData = MutableLiveData<Boolean>()
    val umiData: LiveData<Int> = umiLiveData
    val holdData: LiveData<Boolean> = holdLiveData
    val networkStatusData: LiveData<MeetingConnectInfo> = networkStatusLiveData
    val meetingEndedData: LiveData<Boolean> = meetingEndedLiveData

    init {
        // The current chat count is seeded before observing starts, so the LiveData has a value
        // before the first change event.
        umiLiveData.value = RcvMeetingsManager.getInstance().getChatCount()
        RcvMeetingsManager.getInstance().addObserver3(eventListener)
    }

    /**
     * Is it in a weak network environment
     */
    fun isNetworkUnreachable() =
        connectionController.networkStatus == NetworkStatus.NOTREACHABLE

    override fun onDestroy() {
        RcvMeetingsManager.getInstance().removeObserver3(eventListener)
        // Releases the controller created at construction. This instance should not be used
        // afterwards.
        connectionController.onDestroy()
    }

    private fun updateUmi(event: RcvEvent) {
        // The count comes from the event's message text. For example, "12" gives 12, while "abc"
        // is logged and gives 0.
        val appSh = try {
            event.message.toInt()
        } catch (e: NumberFormatException) {
            Logger2.error(TAG, "(MeetingEventUseCase.kt:51) updateUmi " + "Error parsing UMI", e)
            0
        }
        umiLiveData.value = appSh
    }

    companion object {
        private const val TAG = "MeetingEventUseCase"
    }
}
