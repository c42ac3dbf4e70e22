/*
 * Connects the call-queue settings view to two controllers: the phone settings UI controller,
 * which it registers with as delegate, and a call-queue settings controller that decides whether
 * the presence list is offered. Every view update carries a nullable accept-queue-call flag plus
 * that presence-list decision. Toggling pushes the new value to the view first, then sends it to
 * the controller with a callback. Controller change events and the callback's result both re-read
 * the stored status and push it again.
 */
package com.selvedex.foundation.settings.callqueue

import com.selvedex.core.EToggleState
import com.selvedex.core.IPhoneSettingCallback
import com.selvedex.core.IPhoneSettingUiControllerDelegate
import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class CallQueuePresenter(private val view: CallQueueViewContract) : IPhoneSettingUiControllerDelegate() {

    private val uiController = ControllerFacade.createPhoneSettingsUi(this, view)

    private val callQueueSettingsController = ControllerFacade.createCallQueueSettingUi()

    /**
     * Created on the first toggle and reused for every later request.
     */
    private val callbackLazy = lazy { CallQueueSettingCallback(this) }

    private val settingCallback: IPhoneSettingCallback
        get() = callbackLazy.value

    private fun shouldShowPresenceList(): Boolean = callQueueSettingsController.shouldShowCallQueuePresenceList()

    /**
     * ON maps to true and OFF to false; null or any other state gives null, which makes
     * CallQueueView hide the whole section.
     */
    private fun EToggleState?.toAcceptQueueCallValue(): Boolean? {
        return when (this) {
            EToggleState.ON -> true
            EToggleState.OFF -> false
            else -> null
        }
    }

    private class CallQueueSettingCallback constructor(private val presenter: CallQueuePresenter) : IPhoneSettingCallback() {
        override fun onDefaultIncomingCallsSettingUpdate(success: Boolean) {
            // Do nothing
        }

        override fun onAcceptQueueCallSettingUpdate(success: Boolean) {
            // with(presenter) is needed because the mapping is a member extension of the
            // presenter. The stored status is re-read here, so after a failed request the view
            // goes back to whatever the controller still holds.
            presenter.view.updateAcceptQueueCallState(
                with(presenter) { uiController.acceptQueueCallToggleStatus.toAcceptQueueCallValue() },
                presenter.shouldShowPresenceList()
            )
            if (!success) {
                presenter.view.showSettingUpdateError()
            }
        }
    }

    fun setAcceptQueueCallEnabled(enabled: Boolean) {
        // Shown at once, before the controller answers; the callback corrects it if the request
        // fails.
        view.updateAcceptQueueCallState(enabled, shouldShowPresenceList())
        val status = if (enabled) EToggleState.ON else EToggleState.OFF
        uiController.setAcceptQueueCallToggleStatus(
            status,
            CallbackWrappers.wrapPhoneSetting(settingCallback, view)
        )
    }

    fun refreshAcceptQueueCallState() {
        view.updateAcceptQueueCallState(
            uiController.acceptQueueCallToggleStatus.toAcceptQueueCallValue(),
            shouldShowPresenceList()
        )
    }

    override fun onCallerIdChanged() {
        // Do nothing
    }

    override fun onBlockIncomingCallStatusChanged(isBlocked: Boolean, controller: IPhoneSettingsUiController?) {
        view.updateAcceptQueueCallState(
            uiController.acceptQueueCallToggleStatus.toAcceptQueueCallValue(),
            shouldShowPresenceList()
        )
    }

    override fun onAcceptQueueCallStatusChanged(status: EToggleState?, controller: IPhoneSettingsUiController?) {
        view.updateAcceptQueueCallState(
            status.toAcceptQueueCallValue(),
            shouldShowPresenceList()
        )
    }

    override fun onCallQueueListEntryChanged(controller: IPhoneSettingsUiController?) {
        view.updateAcceptQueueCallState(
            uiController.acceptQueueCallToggleStatus.toAcceptQueueCallValue(),
            shouldShowPresenceList()
        )
    }
}
