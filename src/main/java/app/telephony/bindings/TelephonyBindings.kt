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
        // before either property is read.
        bindImpl(MeetingDialogNavigator::class, CallNavigatorImpl::class)
        bindImpl(DismissibleDialogHandler::class, CallDialogsImpl::class)
    }

    override val phoneSettings: DismissibleDialogHandler?
        get() = getApi(DismissibleDialogHandler::class)

    override val phoneConfig: MeetingDialogNavigator?
        get() = getApi(MeetingDialogNavigator::class)
}
