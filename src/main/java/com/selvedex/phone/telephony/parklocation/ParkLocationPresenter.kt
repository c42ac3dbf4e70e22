/*
 * Drives a screen listing monitored park locations: it parks the active call to the public or a
 * private location, and picks up a parked call after VoIP checks pass. Lazily created controllers
 * from ControllerFacade supply the list view model, the parked-call alert setting, the network
 * state and the calling mode, and their delegates push updates back into the view. parkCall
 * records the chosen row, and the call-action listener later reads that same row to fill the
 * parked-call dialog. The call-state and call-action listeners reach the call manager only through
 * the register methods and are removed through the matching unregister methods.
 */
package com.selvedex.phone.telephony.parklocation

import android.content.Context
import call.launcher.CallAnalyticsTracker
import com.selvedex.core.ECallSettingType
import com.selvedex.core.ECallingModeType
import com.selvedex.core.EParkLocationSenarioType
import com.selvedex.core.IMonitoredParkLocationInfoDelegate
import com.selvedex.core.IMonitoredParkLocationListViewModel
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.CallState
import com.selvedex.core.phone.telephony.EVoIPCallingStatus
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.phone.telephony.voip.VoipCallsManager as CallManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallActionType
import com.ixlevan.rcrtc.RCRTCCallState
import com.ixlevan.rtc.CallActionDataKey
import listener.CallActionListener as RtcCallActionListener
import rtc.listener.RtcCallStateListener

class ParkLocationPresenter(
    private val context: Context,
    private val scenario: EParkLocationSenarioType,
    private val view: ParkLocationView
) {
    /**
     * Row last passed to parkCall, 0 until then; the park-to-location success callback reads the
     * item at this index, so the list must not shift between the park request and that callback.
     */
    private var selectedIndex: Int = 0
    private val listDelegate = lazy { ParkListDelegate() }
    /**
     * Created on first use of viewModel, callSettingType or a list reload; it gets listDelegate,
     * so list changes come back through ParkListDelegate.
     */
    private val listUiController = lazy {
        ControllerFacade.createMonitoredParkLocationListUi(scenario, listDelegate.value, view)
    }
    /**
     * infoDelegate is declared below, but this lambda runs only on first use, after construction,
     * so the reference resolves.
     */
    private val infoUiController = lazy {
        ControllerFacade.createMonitoredParkLocationInfoUi(
            DelegateProxies.wrapMonitoredParkLocationInfoDelegate(infoDelegate.value, view)
        )
    }
    private val infoDelegate = lazy {
        object : IMonitoredParkLocationInfoDelegate() {
            override fun onParkedCallCountUpdate(status: Int) {}

            /**
             * The switch follows isEnabled even when the feature is unsupported; the row is then
             * hidden.
             */
            override fun onParkedCallAlertsSettingUpdated(isSupported: Boolean, isEnabled: Boolean) {
                view.setSwitchChecked(isEnabled)

                if (!isSupported) {
                    view.hideParkedCallAlertsSetting()
                }
            }

            override fun onMonitoredParkLocationListAvailableUpdate(isAvailable: Boolean) {}
        }
    }
    private val connectionUiController = lazy {
        ControllerFacade.createConnectionNotificationUi(null, view)
    }
    /**
     * Unlike the other controllers, this one is created eagerly when the presenter is constructed.
     */
    private val voipStatusUiController: IVoipCallingStatusNotificationUiController =
        ControllerFacade.createVoipCallingStatusNotificationUiController(null, view)
    private val settingsUiController = lazy {
        ControllerFacade.createPhoneSettingsUi(null, view)
    }
    private val callActionListener = lazy {
        object : RtcCallActionListener {
            /**
             * Only park-to-location successes are handled; a public park closes the page in
             * parkCall instead of waiting for this callback.
             */
            override fun onCallActionSuccess(call: RCRTCCall?, type: RCRTCCallActionType?, params: HashMap<CallActionDataKey, String>?, callState: CallState?) {
                if (type == RCRTCCallActionType.RCRTCParkToLocation) {
                    val item = viewModel.getItemAtIndex(selectedIndex)
                    view.showCallParkedDialog(item.rcExtensionNumber, item.displayName)
                }
            }

            override fun onCallActionError(call: RCRTCCall?, actionType: RCRTCCallActionType?, callState: CallState?, errorCode: Int, errorMessage: String?) {
                if (actionType == RCRTCCallActionType.RCRTCParkToLocation) {
                    view.showParkLocationUnavailable()
                }
            }
        }
    }
    private val callStateListener = object : RtcCallStateListener {
        override fun onCallStateChanged(callId: String?, state: RCRTCCallState?, extraParams: HashMap<String, String>?) {
            // An id the service manager cannot resolve is ignored; for example, a pickup ending
            // with code 486 reports blocked, while one ending with 300 does not.
            VoipServiceManager.getInstance().findCallByUuid(callId)?.run {
                // A 4xx/5xx termination of a parked call pickup means the pickup failed
                if (terminateReasonCode in 400L..599L && CallManager.getInstance().isPickupParkedCall(this)) {
                    view.onPickupBlocked()
                }
            }
        }

        override fun onCallEvent(callId: String?, code: Int, message: String?) {}
    }
    /**
     * Captured once at construction, so a null active call at that moment makes every park request
     * in parkCall a no-op.
     */
    private val call = CallManager.getInstance().activeCall

    val callSettingType: ECallSettingType
        get() = listUiController.value.callSettingType

    /**
     * The getters below are re-evaluated on each access, so permission, network and mode changes
     * are seen without rebuilding the presenter.
     */
    private val isLocationPermissionGranted
        get() = DeviceUtils.isLocationPermissionGranted(context)

    private val isOnCellular
        get() = connectionUiController.value.isCellularNetwork

    private val isValdaRixMode
        get() = settingsUiController.value.callingModeType == ECallingModeType.RING_OUT

    val viewModel: IMonitoredParkLocationListViewModel
        get() = listUiController.value.viewModel

    /**
     * ValdaRix mode is rejected before the call setting is read; WIFI_OR_CARRIER_MINUTES fails only
     * on a cellular network, CARRIER_MINUTES_ONLY always fails, and any other setting passes.
     */
    private fun checkCallPrerequisites(): Boolean {
        if (isValdaRixMode) {
            view.showVoipTurnedOffDialog()
            return false
        }

        // Reading callSettingType creates the list controller if nothing else has yet.
        when (callSettingType) {
            ECallSettingType.WIFI_OR_CARRIER_MINUTES -> if (isOnCellular) {
                view.showTurnOnVoipDialog()
                return false
            }

            ECallSettingType.CARRIER_MINUTES_ONLY -> {
                view.showVoipTurnedOffDialog()
                return false
            }

            else -> {}
        }
        return true
    }

    /**
     * Returns false after showing a dialog for COUNTRY_BLOCK, UNAVAILABLE or NO_PERMISSION; every
     * other status passes.
     */
    private fun checkVoipStatus(): Boolean {
        when (voipStatusUiController.voipCallingStatus) {
            EVoIPCallingStatus.COUNTRY_BLOCK -> {
                // The false variant is shown only when the setting is not WIFI_OR_MOBILE_DATA,
                // ValdaRix permission is on and location permission is granted; any other
                // combination shows the true variant.
                if (callSettingType != ECallSettingType.WIFI_OR_MOBILE_DATA
                    && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL)
                    && isLocationPermissionGranted
                ) {
                    view.showCountryBlockedDialog(false)
                } else {
                    view.showCountryBlockedDialog(true)
                }
                return false
            }

            EVoIPCallingStatus.UNAVAILABLE, EVoIPCallingStatus.NO_PERMISSION -> {
                view.showVoipUnavailableDialog()
                return false
            }

            else -> {}
        }
        return true
    }

    /**
     * Resolves the row's extension id into a park number and parked-call info, then hands both to
     * the view to place the pickup call.
     */
    private fun pickupCall(index: Int) {
        val id = viewModel.getItemAtIndex(index).rcExtensionId
        val parkNum = viewModel.getCallParkNumber(id)
        // Without parked-call info, no pickup is started and the click only leaves a log entry.
        val info = viewModel.getParkedCallInfo(id) ?: let {
            Logger2.error(TAG, "(ParkLocationPresenter.kt:236) pickupCall callInfo is null")
            return
        }
        // The parked call's id, tags, name and number identify which parked call the new call
        // picks up.
        val params = CallManager.getInstance().createPickupParams(info.callId, info.fromTag, info.toTag, info.fromName, info.fromNumber)
        view.startParkCall(parkNum, params)
    }

    fun setCallSettingType(type: ECallSettingType) {
        listUiController.value.callSettingType = type
    }

    /**
     * selectedIndex is set before parking because the success callback for a private location
     * arrives later and reads it.
     */
    fun parkCall(index: Int) {
        selectedIndex = index
        viewModel.getItemAtIndex(index).run {
            // -1 marks the public park location
            if (id == -1L) {
                call?.park()
                view.closePage()
                CallAnalyticsTracker.trackParkACallSelection("Public")
            } else {
                // A private row with a null extension id parks nothing and records no analytics.
                rcExtensionId?.let {
                    call?.parkToLocation(viewModel.getCallParkNumber(it))
                    CallAnalyticsTracker.trackParkACallSelection("Private")
                }
            }
        }
    }

    fun onPickUpClicked(index: Int) {
        // The && short-circuits: a failing VoIP status shows its dialog and the calling-mode and
        // setting checks are not run, so at most one dialog appears.
        if (checkVoipStatus() && checkCallPrerequisites()) {
            pickupCall(index)
            CallAnalyticsTracker.trackPickupCallFromParkLocations()
        }
    }

    fun unregisterCallStateListener() {
        CallManager.getInstance().removeCallStateListener(callStateListener)
    }

    fun unregisterCallActionListener() {
        // Reading value creates the listener if it was never registered; removing that fresh
        // instance simply matches nothing.
        CallManager.getInstance().removeCallActionListener(callActionListener.value)
    }

    /**
     * Leaves a non-ValdaRix calling mode untouched, then sets WIFI_OR_MOBILE_DATA, which
     * checkCallPrerequisites accepts on any network.
     */
    fun switchToDirectDial() {
        if (isValdaRixMode) {
            settingsUiController.value.callingModeType = ECallingModeType.DIRECT_DIAL
        }
        setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA)
    }

    /**
     * Reloads only; refreshList also asks the controller to refresh.
     */
    fun reloadList() {
        listUiController.value.loadMonitoredParkLocationList()
    }

    fun syncParkedCallAlerts() {
        // Pushes the controller's current alert status to the switch, for example after the screen
        // returns to the foreground.
        view.setSwitchChecked(infoUiController.value.parkedCallAlertsStatus)
    }

    fun refreshList() {
        // Load runs before refresh, so the refresh works on a freshly loaded list.
        listUiController.value.loadMonitoredParkLocationList()
        listUiController.value.refreshMonitoredParkLocationList()
    }

    fun registerCallStateListener() {
        CallManager.getInstance().addCallStateListener(callStateListener)
    }

    fun registerCallActionListener() {
        CallManager.getInstance().addCallActionListener(callActionListener.value)
    }

    fun setParkedCallAlerts(isActive: Boolean) {
        // The controller applies the change and reports back through
        // onParkedCallAlertsSettingUpdated, which sets the switch.
        infoUiController.value.parkedCallAlertsStatus = isActive
    }

    private inner class ParkListDelegate : IMonitoredParkLocationListViewModelDelegate() {
        /**
         * When the count drops to 0, such as after the last location is removed, the page closes
         * instead of showing an empty list.
         */
        override fun onListDataUpdate() {
            view.refreshAdapter()
            if (viewModel.totalCount == 0) {
                view.closePage()
            }
        }

        /**
         * The status flag is not read; the row is redrawn and pulls its button state from the view
         * model.
         */
        override fun onParkButtonStatusUpdate(index: Int, status: Boolean) {
            view.notifyItemChangedAt(index)
        }

        override fun onPickUpButtonStatusUpdate(index: Int, status: Boolean) {
            view.notifyItemChangedAt(index)
        }

        /**
         * A change in presence visibility reloads the whole list rather than single rows.
         */
        override fun onHidePresenceStatusUpdate(status: Boolean) {
            reloadList()
        }
    }

    companion object {
        private const val TAG = "ParkLocationPresenter"
    }
}
