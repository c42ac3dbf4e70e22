/*
 * Connects the room-controller pair-code, room-connection, personal-device and
 * feature-compatibility controllers to LiveData flags that a UI can observe. The init block
 * registers the two delegates. Connection callbacks then branch three ways: success re-runs the
 * pair-code, feature and meeting queries; reconnecting clears the reconnecting flag; any other
 * status goes through handleRoomDisconnect. That method disconnects, raises one flag for the
 * cause, tracks analytics and unregisters the delegates. The disconnect and action-failure flags
 * are only ever set to true here and are never reset.
 */
package com.selvedex.video.roomcontroller.controller.paircode

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.IClientPairCodeUiController
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.ICommunicationActionCallback
import com.selvedex.core.rcv.IFeatureCompatibilityDelegate
import com.selvedex.core.rcv.IPACFeatureCompatibilityUiController
import com.selvedex.core.rcv.IPairCodeSettingCallback
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.rse.core.IRoomConnectionDelegate
import com.selvedex.rse.core.ProximityStatus
import com.selvedex.rse.core.RoomConnectionStatus
import com.selvedex.rse.core.RoomConnectionUiController
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.DisconnectType
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import java.util.ArrayList

class PairCodeViewModel : ViewModel() {

    companion object {

        const val TAG = "RoomControllerPairCodeViewModel"

        const val INITIAL_STATE = 1;
    }

    class ViewModelFactory: ViewModelProvider.Factory {
        /**
         * Returns a new PairCodeViewModel whatever modelClass is passed, so the unchecked cast
         * relies on callers requesting this type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PairCodeViewModel() as T
    }

    /**
     * Each controller is created once per ViewModel instance and lives as long as the ViewModel
     * does.
     */
    private val mPairCodeUiController: IClientPairCodeUiController = RcvUiFactory.createClientPairUiController()

    private val mRoomConnectionUiController = RoomConnectionUiController.create()

    private val mPDController: IClientPdUiController = RcvUiFactory.createClientPdUiController()

    private val mPacFeatureUiController: IPACFeatureCompatibilityUiController = RcvUiFactory.createPACFeatureCompatibilityUiController();

    /**
     * The delegates are kept in fields so that the same instances registered in init stay
     * referenced while the controllers call back into them.
     */
    private val mConnectionDelegate = RoomConnectionDelegate()

    private val mFeatureCompatibilityDelegate = FeatureCompatibilityDelegate();

    /**
     * The mutable flags stay private, and the UI observes them through the read-only LiveData
     * properties below.
     */
    private val mBluetoothOffState = MutableLiveData<Boolean>()

    private val mBleDistanceState = MutableLiveData<Boolean>()

    private val mConnectionState = MutableLiveData<Boolean>()

    private val mPairCodeValidState = MutableLiveData<Boolean>()

    private val mReconnectingState = MutableLiveData<Boolean>()

    private val mActionFailed = MutableLiveData<Boolean>()

    val bluetoothOff: LiveData<Boolean> = mBluetoothOffState

    val bleDistance: LiveData<Boolean> = mBleDistanceState

    val connection: LiveData<Boolean> = mConnectionState

    val pairCodeValid: LiveData<Boolean> = mPairCodeValidState

    /**
     * Declared as var with a private setter, so outside code can read this property but cannot
     * replace it.
     */
    var actionFailed: LiveData<Boolean> = mActionFailed
        private set

    val reconnecting: LiveData<Boolean> = mReconnectingState

    /**
     * Only the connection and feature delegates are registered here, yet clear() also nulls the
     * personal-device delegate.
     */
    init {
        mRoomConnectionUiController.setDelegate(mConnectionDelegate);
        mPacFeatureUiController.setDelegate(mFeatureCompatibilityDelegate);
    }

    /**
     * Called only for BLE disconnects: an adapter that is not enabled means BLUETOOTH_OFF, and any
     * other case is treated as BLE_DISTANCE.
     */
    private fun getCurrentDisconnectReason(): DisconnectType {
        // if it's not enable, that means bluetooth is off.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            return DisconnectType.BLUETOOTH_OFF
        }
        return DisconnectType.BLE_DISTANCE
    }

    fun validatePairCode(pairCode: String?) {
        // Uses the LiveData value setter, which must run on the main thread, so this method must
        // be called from it.
        mPairCodeValidState.value = mPairCodeUiController.validPairCode(pairCode)
    }

    /**
     * Disconnects first, then records the cause for the UI and analytics, and unregisters the
     * delegates last.
     */
    private fun handleRoomDisconnect(disconnectType: DisconnectType) {
        Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:78) handleRoomDisconnect ${StringBuilder().append("type: ").append(disconnectType)}");
        mRoomConnectionUiController.disconnectRoom()
        updateDisconnectState(disconnectType)
        RoomControllerAnalytics.trackDisconnectError(disconnectType)
        clear()
    }

    private fun onReconnectingSuccess() {
        Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:174) onReconnectingSuccess Enter")

        // true here means reconnecting finished successfully; the RECONNECTING status sets it back
        // to false.
        mReconnectingState.value = true

        // Need re-query pair code when reconnect successful
        mPairCodeUiController.queryPairCodeSetting(QueryPairCodeSettingCallback())

        // Need re-exchange supported feature list when reconnect successful
        mPacFeatureUiController.exchangeFeatureList(ExchangeFeaturesCallback());

        // Each query gets its own callback named after the action, so the log shows which one
        // failed; any single failure sets actionFailed.
        mPDController.queryControlLeader(PersonalDeviceActionCallback("queryControlLeader"))
        mPDController.queryMeetingInfo(PersonalDeviceActionCallback("queryMeetingInfo"))
        mPDController.queryMeetingStatus(PersonalDeviceActionCallback("queryMeetingStatus"))
        mPDController.queryUpcomingEvent(PersonalDeviceActionCallback("queryUpcomingEvent"))
    }

    // Hide pair code for current room.
    // disconnectOnSuccess - If true, means you want to leave room when hide successfully.  If false, you
    // just want to hide pair code, no need to leave room.
    fun requestHostHidePairCode(disconnectOnSuccess: Boolean = false) {
        Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:61) requestHostHidePairCode Enter")
        // A failed hide does nothing. A successful one leaves the room only when
        // disconnectOnSuccess is true, through disconnectRoom, which sets no flags and leaves the
        // delegates registered.
        mPairCodeUiController.hidePairCode(object : IPairCodeSettingCallback() {
            override fun onPairCodeAction(isSucceed: Boolean) {
                Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:64) onPairCodeAction ${StringBuilder().append("isSucceed:").append(isSucceed)}")

                if (!isSucceed) {
                    return
                }

                if (disconnectOnSuccess) {
                    disconnectRoom()
                }
            }
        })
    }

    private fun updateDisconnectState(disconnectType: DisconnectType) {
        // Maps each disconnect type to its own flag; any DisconnectType other than these three
        // changes no state.
        when (disconnectType) {
            DisconnectType.BLUETOOTH_OFF -> {
                mBluetoothOffState.value = true
            }
            DisconnectType.BLE_DISTANCE -> {
                mBleDistanceState.value = true
            }
            DisconnectType.CONNECTION -> {
                mConnectionState.value = true
            }
            else -> {
                // nothing to do
            }
        }
    }

    override fun onCleared() {
        // Unregisters the delegates when the ViewModel is destroyed, so the controllers hold no
        // delegate from this ViewModel.
        clear()
        super.onCleared()
    }

    /**
     * Also called from handleRoomDisconnect; calling it again just sets the delegates to null once
     * more.
     */
    fun clear() {
        mPDController.setDelegate(null)
        mPacFeatureUiController.setDelegate(null)
        mRoomConnectionUiController.setDelegate(null)
    }

    /**
     * Only asks the controller to disconnect; unlike handleRoomDisconnect it raises no flag and
     * records no analytics.
     */
    fun disconnectRoom() {
        Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:73) disconnectRoom Enter")
        mRoomConnectionUiController.disconnectRoom();
    }

    inner class RoomConnectionDelegate : IRoomConnectionDelegate() {
        override fun onConnectionStateChange(status: RoomConnectionStatus?, isBle: Boolean) {
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:144) onConnectionStateChange ${StringBuilder().append("connectionStatus:").append(status).append(" isBle:").append(isBle)}");

            when(status) {
                RoomConnectionStatus.SUCCESS -> {
                    // If success, do more things such as re-query pair code, re-check feature list,
                    // re-fetch meeting info ...
                    onReconnectingSuccess()
                }

                RoomConnectionStatus.RECONNECTING -> {
                    mReconnectingState.value = false
                }

                else -> {
                    // Example: a null or failed status with isBle true while Bluetooth is enabled
                    // yields BLE_DISTANCE, so bleDistance becomes true; with isBle false,
                    // connection becomes true.
                    handleRoomDisconnect(if (isBle) getCurrentDisconnectReason() else DisconnectType.CONNECTION)
                }
            }
        }

        override fun onRequireConnectionMetadata(): String {
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:125) onRequireConnectionMetadata ${StringBuilder().append("enter")}");
            return ""
        }

        override fun onRoomsListUpdate(roomInfos: ArrayList<RoomInfo>?) {
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:130) onRoomsListUpdate ${StringBuilder().append("roomInfos: ").append(roomInfos)}");
        }

        override fun onUpdateState(state: ProximityStatus?) {
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:134) onUpdateState ${StringBuilder().append("state: ").append(state)}");
            // A null state is ignored, and any state other than POWERED_ON is reported as
            // BLUETOOTH_OFF without checking the adapter.
            if (state != null && state != ProximityStatus.POWERED_ON) {
                handleRoomDisconnect(DisconnectType.BLUETOOTH_OFF)
            }
        }
    }

    /**
     * The id argument is not used, and only the failure case changes state.
     */
    private inner class PersonalDeviceActionCallback(private val actionName: String) : IPersonalDeviceActionCallback() {
        override fun onAction(id: String?, isSucceed: Boolean) {
            val logInfo = actionName + " ${StringBuilder().append("isSucceed:").append(isSucceed)}"
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:116) onAction $logInfo");

            if (!isSucceed) {
                // Please do appropriate error handling
                mActionFailed.value = true;
            }
        }
    }

    /**
     * Only logs that the feature list was exchanged; no feature state is kept.
     */
    inner class FeatureCompatibilityDelegate : IFeatureCompatibilityDelegate() {
        override fun onExchangedFeatureList() {
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:187) onExchangedFeatureList ${StringBuilder().append("enter")}");
        }
    }

    /**
     * Only logs the result of re-querying the pair-code setting after a reconnect.
     */
    private inner class QueryPairCodeSettingCallback : IPairCodeSettingCallback() {
        override fun onPairCodeAction(enter: Boolean) {
            val logInfo = "enter " + enter
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:194) onPairCodeAction $logInfo");
        }
    }

    /**
     * Only logs the outcome of the feature-list exchange started in onReconnectingSuccess.
     */
    private inner class ExchangeFeaturesCallback : ICommunicationActionCallback() {
        override fun onAction(id: String?, enter: Boolean) {
            val logInfo = "enter $enter"
            Logger2.log(TAG, "(RoomControllerPairCodeViewModel.kt:201) onAction $logInfo");
        }
    }
}
