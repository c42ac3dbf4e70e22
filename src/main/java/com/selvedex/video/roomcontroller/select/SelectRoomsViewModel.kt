/*
 * Drives the room-selection screen: it discovers nearby rooms, connects to one, checks the server
 * API version, then gathers the room's pair-code, feature, leader, meeting and host state before
 * publishing one connection outcome through LiveData. Room lists and Bluetooth power changes
 * arrive through RoomConnectionDelegate and feed emptyRooms, roomInfos and proximityStatusLive.
 * connectRoom sets connectingRoom and isConnecting, and the next handled connection state change
 * either fails the attempt through postStatus or, on a matching API version, clears the ready
 * flags and fires six queries. Each delegate answer sets one flag and calls emitResultIfReady,
 * while the per-request callbacks only react to failure by abandoning the attempt.
 */
package com.selvedex.video.roomcontroller.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IClientPairCodeDelegate
import com.selvedex.core.rcv.IClientPairCodeUiController
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.ICommunicationActionCallback
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IFeatureCompatibilityDelegate
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPACFeatureCompatibilityUiController
import com.selvedex.core.rcv.IPairCodeSettingCallback
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.rse.core.FeatureFlags
import com.selvedex.rse.core.IRoomConnectionCallback
import com.selvedex.rse.core.IRoomConnectionDelegate
import com.selvedex.rse.core.ProximityStatus
import com.selvedex.rse.core.RoomConnectionStatus
import com.selvedex.rse.core.RoomConnectionUiController
import com.selvedex.rse.core.RoomInfo
import com.selvedex.rse.core.ServerApiVersion
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import java.util.EnumSet

/**
 * phoneAsController only changes the outcome in emitResultIfReady: when true, a ready room with
 * pair code off reports STATUS_PHONE_CONTROLLER_DISABLED instead of initialising
 * PhoneAsControllerManager.
 */
class SelectRoomsViewModel(private val phoneAsController: Boolean = false) : ViewModel() {

    /**
     * isSuccessful is false for every failure code and true for STATUS_CONNECTED,
     * STATUS_ROOM_UNAVAILABLE and STATUS_PHONE_CONTROLLER_DISABLED; roomInfoName is filled only
     * for STATUS_ROOM_UNAVAILABLE.
     */
    data class ConnectionStatus(
        val isSuccessful: Boolean,
        val statusCode: Int,
        val roomInfoName: String? = null
    )

    /**
     * Hands the phoneAsController flag into the ViewModel, since ViewModelProvider cannot pass
     * constructor arguments by itself.
     */
    class ViewModelFactory(private val phoneAsController: Boolean) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectRoomsViewModel(phoneAsController) as T
        }
    }

    /**
     * connectingRoomId travels with the list so the UI can mark the room that is mid-connection;
     * it is null when no attempt is active.
     */
    data class RoomInfosWrapper(
        val roomList: ArrayList<RoomInfo>?,
        val connectingRoomId: String?
    )

    /**
     * The status codes below are the values carried in ConnectionStatus.statusCode.
     */
    companion object {
        const val STATUS_CONNECTED = 0
        const val STATUS_CONNECT_FAILED = 1
        const val STATUS_CONNECT_ERROR = 2
        const val STATUS_ROOM_UNAVAILABLE = 3
        const val STATUS_FEDERATION_MISMATCH = 4
        const val STATUS_VERSION_ASCENDING = 5
        const val STATUS_VERSION_DESCENDING = 6
        const val STATUS_PHONE_CONTROLLER_DISABLED = 7

        private const val TAG = "SelectRoomsViewModel"
    }

    /**
     * Every LiveData write in this class goes through value, which LiveData only accepts on the
     * main thread.
     */
    private val _emptyRooms = MutableLiveData<Boolean>()
    val emptyRooms: LiveData<Boolean> = _emptyRooms

    private val _roomInfos = MutableLiveData<RoomInfosWrapper>()
    val roomInfos: LiveData<RoomInfosWrapper> = _roomInfos

    private val _connectionStatus = MutableLiveData<ConnectionStatus>()
    val connectionStatus: LiveData<ConnectionStatus> = _connectionStatus

    private val _proximityStatus = MutableLiveData<Boolean>()
    val proximityStatusLive: LiveData<Boolean> = _proximityStatus

    /**
     * Non-null only while an attempt is in flight; it blocks findRooms, gates emitResultIfReady
     * and is cleared by every outcome path so a result is published once per attempt.
     */
    private var connectingRoom: RoomInfo? = null
    /**
     * Set by connectRoom; RoomConnectionDelegate ignores connection state changes unless this is
     * true and clears it after handling one.
     */
    private var isConnecting = false
    /**
     * Set on RECONNECTING and consumed by handleReconnectSuccess on a later SUCCESS, which re-runs
     * the room queries.
     */
    private var reconnecting = false

    /**
     * The five ready flags and pairCodeEnabled are filled by delegate answers and must all be set
     * before emitResultIfReady reports.
     */
    private var leaderReady = false
    private var pairCodeSettingReady = false
    private var featureListReady = false
    private var meetingInfoReady = false
    private var hostStatusReady = false
    /**
     * Nullable so that "not answered yet" differs from "answered false"; emitResultIfReady waits
     * for non-null.
     */
    private var pairCodeEnabled: Boolean? = null

    /**
     * Null until the first onUpdateState; connectRoom only refuses when a status is known and is
     * not POWERED_ON.
     */
    private var proximityStatus: ProximityStatus? = null

    private val roomConnectionUiController: RoomConnectionUiController = RoomConnectionUiController.create()
    private val pairCodeUiController: IClientPairCodeUiController = RcvUiFactory.createClientPairUiController()
    private val featureCompatibilityUiController: IPACFeatureCompatibilityUiController =
        RcvUiFactory.createPACFeatureCompatibilityUiController()

    private val roomConnectionDelegate = RoomConnectionDelegate()
    private val personalDeviceDelegate = PersonalDeviceActionDelegate()
    private val pairCodeDelegate = PairCodeDelegate()
    private val featureCompatibilityDelegate = FeatureCompatibilityDelegate()

    private val personalDeviceUiController: IClientPdUiController = RcvUiFactory.createClientPdUiController()

    /**
     * Registers the four delegates so answers to the queries below flow back into this instance;
     * onCleared undoes this with null.
     */
    init {
        roomConnectionUiController.setDelegate(roomConnectionDelegate)
        personalDeviceUiController.setDelegate(personalDeviceDelegate)
        pairCodeUiController.setDelegate(pairCodeDelegate)
        featureCompatibilityUiController.setDelegate(featureCompatibilityDelegate)
    }

    /**
     * Clears all readiness before starting a new query round, so answers from an earlier round
     * cannot count toward the new one.
     */
    fun resetState() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:155) fetchRoomDetailInfo Enter")
        leaderReady = false
        pairCodeSettingReady = false
        featureListReady = false
        meetingInfoReady = false
        pairCodeEnabled = null
        hostStatusReady = false
        queryRoomStatus()
    }

    /**
     * The null check makes repeated failures within one attempt publish STATUS_CONNECT_FAILED
     * once: the first failing callback clears connectingRoom and later ones do nothing. Unlike
     * postStatus, it does not restart discovery.
     */
    private fun clearConnectingRoom() {
        if (connectingRoom != null) {
            _connectionStatus.value = ConnectionStatus(false, STATUS_CONNECT_FAILED)
            connectingRoom = null
            leaderReady = false
            pairCodeSettingReady = false
            featureListReady = false
            meetingInfoReady = false
            hostStatusReady = false
            pairCodeEnabled = null
            isConnecting = false
            disconnectRoom()
        }
    }

    /**
     * Only acts when a RECONNECTING state was seen earlier; it re-issues the queries and clears
     * the flag.
     */
    private fun handleReconnectSuccess() {
        if (reconnecting) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:335) onReconnectingSuccess Enter")
            queryRoomStatus()
            reconnecting = false
        }
    }

    /**
     * Fires six independent requests; success answers come back through PairCodeDelegate,
     * FeatureCompatibilityDelegate and PersonalDeviceActionDelegate, while these callback objects
     * only handle failure.
     */
    fun queryRoomStatus() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:166) queryRoomStatus Enter")
        pairCodeUiController.queryPairCodeSetting(PairCodeSettingCallback())
        featureCompatibilityUiController.exchangeFeatureList(CommunicationActionCallback())
        personalDeviceUiController.queryControlLeader(PersonalDeviceActionCallback("queryControlLeader"))
        personalDeviceUiController.queryMeetingInfo(PersonalDeviceActionCallback("queryMeetingInfo"))
        personalDeviceUiController.queryMeetingStatus(PersonalDeviceActionCallback("queryMeetingStatus"))
        personalDeviceUiController.queryUpcomingEvent(PersonalDeviceActionCallback("queryUpcomingEvent"))
    }

    /**
     * A null room passes a null id to apiVersionCompare.
     */
    private fun compareApiVersion(roomInfo: RoomInfo?): ServerApiVersion {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:100) requireApiVersionCompareResult Enter id = ${roomInfo?.id}")
        return roomConnectionUiController.apiVersionCompare(roomInfo?.id)
    }

    private fun handleApiVersionResult() {
        val compareResult = compareApiVersion(connectingRoom)
        val compareApiVersionResult = compareResult
        Logger2.info(
            TAG,
            "(SelectRoomsViewModel.kt:344) startRequireApiVersionCompareResult compareResult = $compareApiVersionResult"
        )
        // SAME starts the query round through resetState; ASCENDING fails with 5; DESCENDING and
        // FAIL both fail with 6; any other result leaves the attempt open.
        when (compareApiVersionResult) {
            ServerApiVersion.SAME -> resetState()
            ServerApiVersion.ASCENDING -> {
                postStatus(STATUS_VERSION_ASCENDING)
            }

            ServerApiVersion.DESCENDING, ServerApiVersion.FAIL -> {
                postStatus(STATUS_VERSION_DESCENDING)
            }

            else -> {
                // ignore
            }
        }
    }

    private fun stopRoomDiscovery() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:95) stopFindRooms stopFindRooms")
        roomConnectionUiController.stopFindRooms()
    }

    /**
     * Order matters: connectingRoom is cleared before findRooms, otherwise findRooms would return
     * early and discovery would stay stopped after the failure.
     */
    private fun postStatus(connectStatusCode: Int) {
        disconnectRoom()
        _connectionStatus.value = ConnectionStatus(false, connectStatusCode)
        connectingRoom = null
        findRooms()
    }

    /**
     * Flags map to callbacks as: leaderReady from onControlLeaderUpdate, meetingInfoReady from
     * onUpcomingEventChange, featureListReady from onHostStatusChange, pairCodeSettingReady from
     * onMeetingInfo, hostStatusReady from onExchangedFeatureList, pairCodeEnabled from
     * onQueryPairCodeSetting. The last answer to arrive triggers the report.
     */
    private fun emitResultIfReady() {
        // Only report once every room query has answered
        if (connectingRoom != null &&
            leaderReady && pairCodeSettingReady && featureListReady && meetingInfoReady &&
            pairCodeEnabled != null && hostStatusReady
        ) {
            // Safe to unwrap here because the condition above already checked pairCodeEnabled for
            // null.
            if (pairCodeEnabled!!) {
                _connectionStatus.value =
                    ConnectionStatus(true, STATUS_ROOM_UNAVAILABLE, connectingRoom?.name)
            } else {
                // Example: pairCodeEnabled false and phoneAsController false initialises
                // PhoneAsControllerManager with the room name and publishes (true, 0); the same
                // state with phoneAsController true publishes (true, 7).
                if (phoneAsController) {
                    _connectionStatus.value =
                        ConnectionStatus(true, STATUS_PHONE_CONTROLLER_DISABLED)
                } else {
                    connectingRoom?.let {
                        PhoneAsControllerManager.instance.init(it.name)
                    }
                    _connectionStatus.value = ConnectionStatus(true, STATUS_CONNECTED)
                }
            }
            // Clearing the room stops later delegate answers from publishing again, even though
            // the flags stay true until the next resetState.
            connectingRoom = null
        }
    }

    /**
     * Refuses while a connection is in progress; the failure paths clear connectingRoom first and
     * then call this to resume discovery.
     */
    fun findRooms() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:82) findRooms findRooms")
        if (connectingRoom != null) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:84) findRooms Connecting room, stop to find rooms")
            return
        }
        // Discovery is scoped to the current account id and asks only for rooms with the
        // PHONE_AS_CONTROLLER feature.
        val featureFlags = EnumSet.of(FeatureFlags.PHONE_AS_CONTROLLER)
        roomConnectionUiController.findRooms(
            CommonProfileInformation.getRcAccountId().toString(), featureFlags
        )
    }

    /**
     * An existing attempt is only disconnected, not cleared; connectingRoom is overwritten below
     * when roomInfo is non-null.
     */
    fun connectRoom(roomInfo: RoomInfo?) {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:128) connectRoom roomInfo:$roomInfo")
        if (connectingRoom != null) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:131) connectRoom Disconnect room before connect the room")
            disconnectRoom()
        }
        // An unknown proximity status (null) lets the connect proceed; any known state other than
        // POWERED_ON fails with STATUS_CONNECT_ERROR.
        if (proximityStatus != null && proximityStatus != ProximityStatus.POWERED_ON) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:135) connectRoom Bluetooth error before connect the room")
            disconnectRoom()
            _connectionStatus.value = ConnectionStatus(false, STATUS_CONNECT_ERROR)
            return
        }
        // A null roomInfo does nothing further, leaving isConnecting and discovery unchanged.
        roomInfo?.let {
            connectingRoom = roomInfo
            isConnecting = true
            stopRoomDiscovery()
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:144) connectRoom start connect the room")
            roomConnectionUiController.connectRoom(roomInfo, object : IRoomConnectionCallback() {
                override fun onAction(isSucceed: Boolean) {
                    Logger2.info(TAG, "(SelectRoomsViewModel.kt:147) onAction isSucceed:$isSucceed")
                    connectingRoom?.let { room ->

                    }
                }
            })
        }
    }

    /**
     * Publishes a failure and resumes discovery; connectingRoom is cleared before findRooms so the
     * early return there does not trigger.
     */
    fun connectTimeOut(isTimeout: Boolean = true) {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:105) connectTimeOut enter $isTimeout")
        disconnectRoom()
        isConnecting = false
        // Example: connectTimeOut() reports code 1 (STATUS_CONNECT_FAILED); connectTimeOut(false)
        // reports code 2 (STATUS_CONNECT_ERROR).
        val statusCode = if (isTimeout) STATUS_CONNECT_FAILED else STATUS_CONNECT_ERROR
        _connectionStatus.value = ConnectionStatus(false, statusCode)
        connectingRoom = null
        findRooms()
    }

    fun disconnectRoom() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:123) disconnectRoom Enter")
        roomConnectionUiController.disconnectRoom()
    }

    /**
     * The room is disconnected only when the hide request succeeds; a failure leaves the
     * connection as it is.
     */
    fun requestHidePairCode() {
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:210) requestHostHidePairCode Enter")
        pairCodeUiController.hidePairCode(object : IPairCodeSettingCallback() {
            override fun onPairCodeAction(isSucceed: Boolean) {
                Logger2.info(TAG, "(SelectRoomsViewModel.kt:213) onPairCodeAction isSucceed:$isSucceed")
                if (isSucceed) {
                    disconnectRoom()
                }
            }
        })
    }

    /**
     * Stops discovery, drops any pending connection, then detaches each delegate registered in
     * init.
     */
    override fun onCleared() {
        super.onCleared()
        Logger2.info(TAG, "(SelectRoomsViewModel.kt:239) onCleared enter")
        stopRoomDiscovery()
        if (connectingRoom != null) {
            disconnectRoom()
        }
        isConnecting = false
        roomConnectionUiController.setDelegate(null)
        personalDeviceUiController.setDelegate(null)
        pairCodeUiController.setDelegate(null)
        featureCompatibilityUiController.setDelegate(null)
    }

    inner class PairCodeDelegate : IClientPairCodeDelegate() {

        /**
         * Records the setting even when it is false; the non-null value is what emitResultIfReady
         * waits for.
         */
        override fun onQueryPairCodeSetting(enable: Boolean) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:268) onQueryPairCodeSetting enable = $enable")
            pairCodeEnabled = enable
            emitResultIfReady()
        }

        override fun onShowPairCodeSetting(isShown: Boolean) {
            // do nothing
        }
    }

    inner class FeatureCompatibilityDelegate : IFeatureCompatibilityDelegate() {
        /**
         * This answer sets hostStatusReady.
         */
        override fun onExchangedFeatureList() {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:276) onExchangedFeatureList enter")
            hostStatusReady = true
            emitResultIfReady()
        }
    }

    /**
     * Handles connection state, room list updates and Bluetooth power state for this ViewModel.
     */
    inner class RoomConnectionDelegate : IRoomConnectionDelegate() {
        override fun onConnectionStateChange(
            connectionStatus: RoomConnectionStatus?,
            isBle: Boolean
        ) {
            Logger2.info(
                TAG,
                "(SelectRoomsViewModel.kt:307) onConnectionStateChange connectionStatus:$connectionStatus  isBle:$isBle  proximityStatus = $proximityStatus"
            )
            // Only the first state change after connectRoom is acted on, because isConnecting is
            // cleared at the end of this block.
            if (isConnecting) {
                // Returning here skips the reset of isConnecting, so a later state change is still
                // handled once power comes back.
                if (proximityStatus == ProximityStatus.POWERED_OFF) {
                    return
                }
                when (connectionStatus) {
                    // The version check runs first; on SAME it resets flags and queries, and a
                    // pending reconnect then queries again.
                    RoomConnectionStatus.SUCCESS -> {
                        handleApiVersionResult()
                        handleReconnectSuccess()
                    }

                    // RECONNECTING does not fail the attempt; it only marks that the next handled
                    // SUCCESS should re-query.
                    RoomConnectionStatus.RECONNECTING -> {
                        reconnecting = true
                    }

                    RoomConnectionStatus.FAILURE -> {
                        postStatus(STATUS_CONNECT_FAILED)
                    }

                    RoomConnectionStatus.FEDERATION_NOT_MATCHED -> {
                        postStatus(STATUS_FEDERATION_MISMATCH)
                    }

                    else -> {
                        // do nothing
                    }
                }
                isConnecting = false
            }
        }

        override fun onRequireConnectionMetadata(): String {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:284) onRequireConnectionMetadata enter")
            return ""
        }

        /**
         * emptyRooms is true for both a null list and an empty one.
         */
        override fun onRoomsListUpdate(roomInfos: ArrayList<RoomInfo>?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:289) onRoomsListUpdate roomInfos: $roomInfos")
            _roomInfos.value = RoomInfosWrapper(roomInfos, connectingRoom?.id)
            _emptyRooms.value = roomInfos.isNullOrEmpty()
        }

        /**
         * The old status is compared before it is overwritten, so discovery restarts only on a
         * transition into POWERED_ON. Example: null to POWERED_ON starts discovery, but POWERED_ON
         * to POWERED_ON does not.
         */
        override fun onUpdateState(state: ProximityStatus?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:295) onUpdateState state:$state")
            if (proximityStatus != ProximityStatus.POWERED_ON &&
                state == ProximityStatus.POWERED_ON
            ) {
                findRooms()
            }
            proximityStatus = state
            // Publishes a plain on/off value; every state other than POWERED_ON, including null,
            // reads as false.
            _proximityStatus.value = state == ProximityStatus.POWERED_ON
        }
    }

    /**
     * actionName is only used in the log, to tell apart the four personal-device queries that
     * share this callback type.
     */
    private inner class PersonalDeviceActionCallback(private val actionName: String) :
        IPersonalDeviceActionCallback() {
        override fun onAction(result: String?, isSucceed: Boolean) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:372) onAction $actionName isSucceed:$isSucceed")
            // Any failed query abandons the whole attempt, and clearConnectingRoom makes sure only
            // one failure is reported.
            if (!isSucceed) {
                clearConnectingRoom()
            }
        }
    }

    /**
     * Used for queryPairCodeSetting; a failure ends the attempt the same way as the other query
     * callbacks.
     */
    private inner class PairCodeSettingCallback : IPairCodeSettingCallback() {
        override fun onPairCodeAction(isSucceed: Boolean) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:382) onPairCodeAction enter $isSucceed")
            if (!isSucceed) {
                clearConnectingRoom()
            }
        }
    }

    /**
     * Used for exchangeFeatureList; the result string is not read.
     */
    private inner class CommunicationActionCallback : ICommunicationActionCallback() {
        override fun onAction(result: String?, isSucceed: Boolean) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:392) onAction enter $isSucceed")
            if (!isSucceed) {
                clearConnectingRoom()
            }
        }
    }

    /**
     * Only four of these callbacks take part in the readiness check; the meeting-control requests
     * are no-ops on this screen.
     */
    inner class PersonalDeviceActionDelegate : IPersonalDeviceActionDelegate() {

        override fun onQueryUpcomingEvent() {
        }

        override fun onControlLeaderUpdate(leader: IControlLeader?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:401) onControlLeaderUpdate leader:$leader")
            // Any answer counts, including a null leader.
            leaderReady = true
            emitResultIfReady()
        }

        override fun onUpcomingEventChange(event: IUpcomingEvent?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:417) onUpcomingEventChange event:$event")
            // Any answer counts, including a null event.
            meetingInfoReady = true
            emitResultIfReady()
        }

        override fun onRequestJoinMeeting(id: String?, password: String?) {
        }

        override fun onRequestSetAudioStatus(enabled: Boolean, isOn: Boolean, isMute: Boolean) {
        }

        override fun onRequestSetVideoStatus(enabled: Boolean, isOn: Boolean, isMute: Boolean) {
        }

        override fun onContinueJoinMeetingWithPwd(password: String?) {
        }

        override fun onRequestLeaveMeeting(meetId: String) {
        }

        /**
         * Errors are only logged and do not end the connection attempt.
         */
        override fun onError(type: MeetingErrorType?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:443) onError status $type")
        }

        override fun onHostStatusChange(status: HostMeetingStatus?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:447) onHostStatusChange status:$status")
            // This answer sets featureListReady, whatever status is passed, including null.
            featureListReady = true
            emitResultIfReady()
        }

        override fun onMeetingInfo(status: HostMeetingStatus?, options: IJoinMeetOptions?) {
            Logger2.info(TAG, "(SelectRoomsViewModel.kt:458) onMeetingInfo status:$status options:$options")
            // This answer sets pairCodeSettingReady; the status and options are only logged.
            pairCodeSettingReady = true
            emitResultIfReady()
        }

        override fun onStartSharingMeeting() {
        }

        override fun onStopSharing() {
        }

        override fun onSetSpeakerVolume(volume: Float, isSync: Boolean) {
        }
    }
}
