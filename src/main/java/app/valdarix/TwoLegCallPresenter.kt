/*
 * Places and ends a two-leg call and turns the results into view updates. makeCall hands the VoIP
 * controller the delegate wrapped around this object. Status reports arrive in
 * onValdaRixTwoLegCall, which branches on the return code and then on the call, caller and callee
 * statuses. Failures go to the view directly, while progress passes through updateState, so a
 * state number reaches the view only when it changes.
 */
package app.valdarix

import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.core.phone.telephony.ECallStatusType
import com.selvedex.core.phone.telephony.IMakeTwoLegCallDelegate
import com.selvedex.core.phone.telephony.IVoIPCallUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.uikit.utils.Logger2

class TwoLegCallPresenter(private val view: ValdaRixView) : IMakeTwoLegCallDelegate() {

    private val voipCallUiController: IVoIPCallUiController = ControllerFacade.createVoIPCallUi(null, view)
    private val makeTwoLegCallDelegate: IMakeTwoLegCallDelegate =
        DelegateProxies.wrapMakeTwoLegCallDelegate(this, view)
    /**
     * Last state shown; it starts at 0, so the first updateState(1) or updateState(2) always
     * reaches the view.
     */
    private var currentState: Int = 0
    private val phoneSettingsUiController: IPhoneSettingsUiController =
        ControllerFacade.createPhoneSettingsUi(null, view)

    fun showPickUpNumber() {
        val pickUpNumber = phoneSettingsUiController.pickUpNumber
        view.setPickUpNumber(pickUpNumber)
    }

    fun endCall() {
        voipCallUiController.endTwoLegValdaRixCall(this)
    }

    fun makeCall(callNumber: String?) {
        voipCallUiController.tryMakeTwoLegValdaRixCall(callNumber, makeTwoLegCallDelegate)
    }

    override fun onValdaRixCallEnd(code: Int) {
        view.showCallFailed()
    }

    override fun onValdaRixTwoLegCall(
        returnCode: Int,
        callStatus: ECallStatusType,
        callerStatus: ECallStatusType,
        calleeStatus: ECallStatusType
    ) {
        // Logged at error level for every report, including return code 0.
        val errorMessage =
            ("Error : " + returnCode + " call " + callStatus.name + "  caller " + callerStatus.name
                    + "  callee " + calleeStatus.name)

        Logger2.e(TAG, errorMessage)

        // Codes other than 0, 251, 252 and 253 change nothing in the view.
        when (returnCode) {
            0 -> handleCallStatus(
                callStatus,
                callerStatus,
                calleeStatus
            )
            251 -> view.showInvalidCall()

            252 -> view.showInvalidNumber()

            253 -> view.showBusy()
            else -> {}
        }
    }

    private fun handleCallStatus(
        callStatus: ECallStatusType,
        callerStatus: ECallStatusType,
        calleeStatus: ECallStatusType
    ) {
        // Example: call SUCCESS with caller SUCCESS and callee NO_ANSWER shows a failure, while
        // all three at SUCCESS move to state 2.
        if (callStatus == ECallStatusType.CALL_STATE_SUCCESS) {
            if (callerStatus != ECallStatusType.CALL_STATE_SUCCESS
                || calleeStatus != ECallStatusType.CALL_STATE_SUCCESS
            ) {
                view.showCallFailed()
            } else {
                updateState(2)
            }
        } else if (callStatus == ECallStatusType.CALL_STATE_ERROR) {
            view.showInvalidCall()
        } else if (callStatus != ECallStatusType.CALL_STATE_IN_PROGRESS &&
            callStatus != ECallStatusType.CALL_STATE_CANNOT_REACH
        ) {
            // Any call status besides SUCCESS, ERROR, IN_PROGRESS and CANNOT_REACH ends here as a
            // failure.
            view.showCallFailed()
        } else if (callStatus == ECallStatusType.CALL_STATE_IN_PROGRESS ||
            callStatus == ECallStatusType.CALL_STATE_CANNOT_REACH
        ) {
            // Reached only for IN_PROGRESS or CANNOT_REACH, so the caller status decides the
            // outcome.
            handleCalleeStatus(callerStatus, calleeStatus)
        }
    }

    private fun handleCalleeStatus(
        callerStatus: ECallStatusType,
        calleeStatus: ECallStatusType
    ) {
        when (callerStatus) {
            // Caller still in progress: no view update.
            ECallStatusType.CALL_STATE_IN_PROGRESS -> {
            }
            ECallStatusType.CALL_STATE_SUCCESS -> {
                if (calleeStatus == ECallStatusType.CALL_STATE_IN_PROGRESS ||
                    calleeStatus == ECallStatusType.CALL_STATE_SUCCESS
                ) {
                    // A caller at SUCCESS with the callee in progress or at SUCCESS gives state 1.
                    updateState(1)
                } else {
                    view.showCallFailed()
                }
            }
            ECallStatusType.CALL_STATE_NO_ANSWER -> view.showNoAnswer()

            ECallStatusType.CALL_STATE_FINISHED -> view.showCallFailed()

            else -> view.showCallFailed()
        }
    }

    private fun updateState(state: Int) {
        // Repeated reports of the same state do not call showCallState again.
        if (currentState != state) {
            currentState = state
            view.showCallState(state)
        }
    }

    companion object {

        private const val TAG = "TwoLegCallPresenter"
    }
}
