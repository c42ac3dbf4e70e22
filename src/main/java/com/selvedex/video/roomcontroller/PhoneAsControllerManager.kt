/*
 * Holds one process-wide session for a phone that acts as a room controller. Calling init records
 * the room name and builds a local control leader identity. It then creates the room connection
 * and personal device controllers with inner delegates, and subscribes to meeting events and to a
 * local sign-out broadcast. Delegate callbacks update the pending event and error snapshot and
 * pass it to registered listeners. Every disconnect path ends in clear, which detaches all of this
 * and drops the listener list, so listeners are stored only between init and clear.
 */
package com.selvedex.video.roomcontroller

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.rse.core.IRoomConnectionDelegate
import com.selvedex.rse.core.ProximityStatus
import com.selvedex.rse.core.RoomConnectionStatus
import com.selvedex.rse.core.RoomConnectionUiController
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.video.roomcontroller.controller.RoomControllerActivity
import java.util.ArrayList
import java.util.UUID

class PhoneAsControllerManager {
    private var roomConnectionController: RoomConnectionUiController? = null
    private var roomConnectionDelegate: RoomConnectionDelegate? = null
    private var personalDeviceDelegate: PersonalDeviceDelegate? = null
    private var clientPdUiController: IClientPdUiController? = null
    private var inMeetingListener: MeetingEventListener? = null
    private var signOutReceiver: SignOutReceiver? = null
    /**
     * Last alert error from onError; it is cleared by reset and replaced by null when a moderator
     * unmute event is stored instead.
     */
    private var state: ControllerAlertError? = null

    /**
     * 存储触发提示的会议事件名称。
     */
    private var rcvEventName: RcvEventName? = null

    /**
     * 房间控制界面在前台时，本设备是否为控制者。
     */
    private var isActive = false

    /**
     * 连接进入重连状态时为true，重连成功后恢复为false。
     */
    private var isReconnecting = false

    /**
     * 已连接房间的名称，清理后为null。
     */
    var roomInfoName: String? = null
        private set

    /**
     * Built in init with a fresh random UUID; isControlLeader matches leaders only by that
     * uniqueId.
     */
    var controlLeader: IControlLeader? = null
        private set

    var isBleConnected = false
        private set

    /**
     * Null before init and after clear, so adding, removing and notifying listeners do nothing in
     * those periods.
     */
    private var listeners: MutableList<RoomControllerEventListener>? =
        null

    /**
     * The third argument is true only when this device was active and the current leader reported
     * by the personal device controller is no longer this one.
     */
    private fun notifyStateError() {
        Logger2.log(TAG, "(PhoneAsControllerManager.kt:165) notifyStateErrorChange ${"enter"}")
        listeners?.forEach {
            it.onRcvEvent(
                rcvEventName,
                state,
                isActive && !isControlLeader(clientPdUiController?.controlLeader)
            )
        }
    }

    /**
     * Acts only while a reconnect is pending. For example, RECONNECTING sets the flag and sends
     * false, and the flag stays true. A later SUCCESS sends true and clears it. A SUCCESS with no
     * earlier RECONNECTING sends nothing.
     */
    private fun notifyReconnectState(connected: Boolean) {
        if (isReconnecting) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:156) notifyReconnectStateChange ${"Enter $connected"}")
            listeners?.forEach {
                it.onStateChanged(connected)
            }
            isReconnecting = !connected
        }
    }

    /**
     * The listener is called even when the list is null and it is not stored, so every caller
     * still gets the current snapshot.
     */
    fun addListener(listener: RoomControllerEventListener) {
        listeners?.add(listener)
        // The connection is reported as up whenever a room name is held, which is from init until
        // clear.
        listener.onConnectionChanged(roomInfoName != null, DisconnectType.NONE)
        listener.onRcvEvent(
            rcvEventName,
            state,
            isActive && !isControlLeader(clientPdUiController?.controlLeader)
        )
    }

    /**
     * Reset the pending event and error state.
     *
     * @param changeConnectionState whether [isActive] is reset too.
     */
    fun reset(changeConnectionState: Boolean) {
        rcvEventName = null
        state = null
        // reset(false) clears the pending event and error but keeps whether this device is the
        // active controller.
        if (changeConnectionState) {
            isActive = false
        }
    }

    fun removeListener(listener: RoomControllerEventListener) {
        listeners?.remove(listener)
    }

    /**
     * Room has been disconnected, start the clean process for every delegate.
     */
    fun clear() {
        Logger2.log(TAG, "(PhoneAsControllerManager.kt:99) clear ${"enter"}")
        reset(true)
        controlLeader = null
        roomInfoName = null
        isBleConnected = false
        // Listeners are emptied first, so nothing notifies them after this point. Callers that
        // must report a disconnect do so before calling clear.
        listeners?.clear()
        listeners = null
        // Delegates are detached before their references are dropped, so the controllers stop
        // calling back into this manager.
        clientPdUiController?.setDelegate(null)
        roomConnectionController?.setDelegate(null)
        inMeetingListener?.let {
            RcvMeetingsManager.getInstance().removeObserver(it)
        }
        signOutReceiver?.let {
            LocalBroadcastManager
                .getInstance(BaseApplication.getInstance())
                .unregisterReceiver(it)
        }
        roomConnectionController = null
        roomConnectionDelegate = null
        personalDeviceDelegate = null
        clientPdUiController = null
        inMeetingListener = null
        signOutReceiver = null
    }

    /**
     * Initialize the controller.
     */
    fun init(roomInfoName: String, isBleConnected: Boolean = false) {
        Logger2.log(TAG, "(PhoneAsControllerManager.kt:59) init ${"enter"}")

        this.roomInfoName = roomInfoName
        this.isBleConnected = isBleConnected
        controlLeader = IControlLeader(
            UUID.randomUUID().toString(),
            CommonProfileInformation.getUserId().toString(),
            CommonProfileInformation.getUserDisplayName(),
            ""
        )
        // A new list is created on every init, so listeners registered in an earlier session are
        // not carried over.
        listeners = ArrayList()
        roomConnectionController = RoomConnectionUiController.create()
        roomConnectionDelegate = RoomConnectionDelegate()
        roomConnectionController?.setDelegate(roomConnectionDelegate)
        clientPdUiController = RcvUiFactory.createClientPdUiController()
        personalDeviceDelegate = PersonalDeviceDelegate()
        clientPdUiController?.setDelegate(personalDeviceDelegate)
        inMeetingListener = MeetingEventListener().also {
            RcvMeetingsManager.getInstance().addObserver(it)
        }
        signOutReceiver = SignOutReceiver()
        LocalBroadcastManager
            .getInstance(BaseApplication.getInstance())
            .registerReceiver(signOutReceiver!!, IntentFilter("ACTION_ACCOUNT_SIGN_OUT"))
        notifyConnectStateChange(true, DisconnectType.NONE)
    }

    /**
     * Disconnect room and clean all listeners.
     * @see clear
     */
    fun release() {
        // The room is disconnected before clear, because clear sets roomConnectionController to
        // null.
        roomConnectionController?.disconnectRoom()
        clear()
    }

    /**
     * A lost BLE link with Bluetooth still enabled is reported as BLE_DISTANCE. With the adapter
     * off it is reported as BLUETOOTH_OFF.
     */
    private fun resolveConnectionType(): DisconnectType {
        val currentType = BluetoothAdapter.getDefaultAdapter().isEnabled
        return when (currentType) {
            true -> DisconnectType.BLE_DISTANCE
            else -> DisconnectType.BLUETOOTH_OFF
        }
    }

    /**
     * Listeners are notified before clear empties them. When there is no top activity, the method
     * returns after clear and skips both the alert and the analytics call.
     */
    private fun handleRoomDisconnect(type: DisconnectType) {
        Logger2.log(TAG, "(PhoneAsControllerManager.kt:178) handleRoomDisconnect ${"type: $type"}")
        roomConnectionController?.disconnectRoom()
        notifyConnectStateChange(false, type)
        clear()
        val topActivity = ApplicationState.getInstance().topActivity ?: return
        // The alert is shown only when the user is not on RoomControllerActivity.
        if (topActivity !is RoomControllerActivity) {
            PhoneAsController.showDisconnectAlert(type)
        }
        RoomControllerAnalytics.trackDisconnectError(type)
    }

    private fun routeConnectionLoss(isBle: Boolean) {
        // A non-BLE loss always maps to CONNECTION.
        val type = when {
            isBle -> resolveConnectionType()
            else -> DisconnectType.CONNECTION
        }
        handleRoomDisconnect(type)
    }

    /**
     * Returns false when init has not run or clear has reset controlLeader.
     */
    private fun isControlLeader(leader: IControlLeader?): Boolean =
        controlLeader?.let { it.uniqueId == leader?.uniqueId } ?: false

    private fun notifyConnectStateChange(connect: Boolean, type: DisconnectType) {
        Logger2.log(TAG, "(PhoneAsControllerManager.kt:148) notifyConnectStateChange ${"enter"}")
        listeners?.forEach {
            it.onConnectionChanged(connect, type)
        }
    }

    inner class RoomConnectionDelegate : IRoomConnectionDelegate() {
        override fun onConnectionStateChange(connectionStatus: RoomConnectionStatus?, isBle: Boolean) {
            Logger2.log(
                TAG,
                "(PhoneAsControllerManager.kt:284) onConnectionStateChange ${"connectionStatus:$connectionStatus isBle:$isBle"}"
            )
            // SUCCESS ends a pending reconnect and RECONNECTING starts one. Every other status,
            // null included, is treated as a lost connection and tears the session down.
            when (connectionStatus) {
                RoomConnectionStatus.SUCCESS -> notifyReconnectState(true)
                RoomConnectionStatus.RECONNECTING -> {
                    isReconnecting = true
                    notifyReconnectState(false)
                }
                else -> routeConnectionLoss(isBle)
            }
        }

        override fun onRequireConnectionMetadata(): String {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:265) onRequireConnectionMetadata ${"enter"}")
            return ""
        }

        override fun onRoomsListUpdate(roomInfoList: ArrayList<RoomInfo>?) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:270) onRoomsListUpdate ${"roomInfos: $roomInfoList"}")
        }

        override fun onUpdateState(state: ProximityStatus?) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:274) onUpdateState ${"state: $state"}")
            // Only a null status or POWERED_ON is ignored. Any other proximity status disconnects
            // the room as BLUETOOTH_OFF.
            when (state) {
                null, ProximityStatus.POWERED_ON -> return
                else -> handleRoomDisconnect(DisconnectType.BLUETOOTH_OFF)
            }
        }
    }

    inner class PersonalDeviceDelegate : IPersonalDeviceActionDelegate() {
        override fun onError(status: MeetingErrorType?) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:238) onError ${"status: $status"}")
            // Errors are dropped when this device is not the control leader or when the status is
            // in ignoredErrors.
            status ?: return
            if (!isControlLeader(clientPdUiController?.controlLeader) ||
                status in ignoredErrors
            ) {
                return
            }

            // The event name is cleared so that only the error is pending. The stored error
            // records whether the host was in a meeting when it arrived.
            rcvEventName = null
            state = ControllerAlertError(
                clientPdUiController?.meetingStatus == HostMeetingStatus.IN_MEETING,
                status
            )
            notifyStateError()
        }

        override fun onControlLeaderUpdate(leader: IControlLeader?) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:197) onControlLeaderUpdate ${"leader: $leader"}")
            // With no top activity, neither the notification nor the isActive update happens.
            val currentTopActivity = ApplicationState.getInstance().topActivity ?: return
            // The snapshot is re-sent while the user is away from the controller screen, so
            // listeners see the third argument recomputed against the new leader.
            if (isActive &&
                currentTopActivity !is RoomControllerActivity
            ) {
                notifyStateError()
            }

            // isActive changes only while the controller screen is on top. Elsewhere it keeps its
            // last value, so a later leader change can still be detected as lost control.
            if (currentTopActivity is RoomControllerActivity) {
                isActive = isControlLeader(leader)
            }
        }

        /**
         * The callbacks from here down are deliberate no-ops.
         */
        override fun onUpcomingEventChange(event: IUpcomingEvent?) = Unit

        override fun onHostStatusChange(meetingStatus: HostMeetingStatus?) = Unit

        override fun onMeetingInfo(meetingStatus: HostMeetingStatus?, options: IJoinMeetOptions?) =
            Unit

        override fun onSetSpeakerVolume(volume: Float, isMuted: Boolean) = Unit

        override fun onRequestSetVideoStatus(
            mode: Boolean,
            needConfirm: Boolean,
            showTip: Boolean
        ) = Unit

        override fun onRequestSetAudioStatus(
            isAudioEnabled: Boolean,
            needConfirm: Boolean,
            showTip: Boolean
        ) = Unit

        override fun onRequestJoinMeeting(meetingId: String?, password: String?) = Unit

        override fun onStartSharingMeeting() = Unit

        override fun onStopSharing() = Unit

        override fun onContinueJoinMeetingWithPwd(password: String?) = Unit

        override fun onRequestLeaveMeeting(meetId: String) = Unit

        override fun onQueryUpcomingEvent() = Unit
    }

    private inner class MeetingEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:321) onRcvEvent ${"event: $event"}")
            // Moderator events are handled only when this device is the control leader and the
            // host is in a meeting.
            if (!isControlLeader(clientPdUiController?.controlLeader) ||
                clientPdUiController?.meetingStatus != HostMeetingStatus.IN_MEETING
            ) {
                return
            }

            when (event.name) {
                RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR -> {
                    // A null audio status or null disable flag also skips this, because null is
                    // not equal to false. The error is cleared so only the event is pending.
                    if (clientPdUiController?.audioStatus?.disable == false) {
                        state = null
                        rcvEventName = event.name
                        notifyStateError()
                    }
                }
                RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> {
                    // Same rule as audio: the event is stored only when video is not disabled.
                    if (clientPdUiController?.videoStatus?.disable == false) {
                        state = null
                        rcvEventName = event.name
                        notifyStateError()
                    }
                }
                else -> return
            }
        }
    }

    inner class SignOutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger2.log(TAG, "(PhoneAsControllerManager.kt:350) onReceive ${"SignOutReceiver"}")
            // Listeners are not told of the disconnect here, because clear empties them straight
            // after.
            roomConnectionController?.disconnectRoom()
            clear()
        }
    }

    companion object {
        private const val TAG = "PhoneAsControllerManager"

        /**
         * Meeting error statuses that onError never turns into an alert.
         */
        private val ignoredErrors = setOf(
            MeetingErrorType.STATUS_OK, MeetingErrorType.NEED_PASSWORD,
            MeetingErrorType.MOVED_TO_WAITING_ROOM, MeetingErrorType.WAITING_ROOM,
            MeetingErrorType.TAP_WAITING_HOST_CONFERENCE
        )
        /**
         * Kotlin's default lazy is synchronized, so concurrent first access creates one instance.
         */
        val instance by lazy { PhoneAsControllerManager() }
    }
}
