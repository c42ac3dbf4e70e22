package app.telephony.bindings

import app.dialog.DismissibleDialogHandler
import app.dialog.MeetingDialogNavigator
import app.modules.ModuleBase
import app.phone.module.PhoneModuleApi
import com.selvedex.phone.telephony.impl.CallDialogsImpl
import com.selvedex.phone.telephony.impl.CallNavigatorImpl

class TelephonyBindings : ModuleBase(), PhoneModuleApi {
    override fun onInitialize() {
        super.onInitialize()
        // The getters below look up these interfaces, so the implementations must be bound here
        // before either getter is called.
        bindImpl(MeetingDialogNavigator::class, CallNavigatorImpl::class)
        bindImpl(DismissibleDialogHandler::class, CallDialogsImpl::class)
    }

    override fun getPhoneSettings(): DismissibleDialogHandler = getApi(DismissibleDialogHandler::class)

    override fun getPhoneConfig(): MeetingDialogNavigator = getApi(MeetingDialogNavigator::class)
}
