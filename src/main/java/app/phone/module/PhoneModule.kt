/*
 * Static accessors for the module loaded under "phone", seen as PhoneModuleApi. Each returns null
 * until loadModule("phone") has run.
 */
package app.phone.module

import app.dialog.DismissibleDialogHandler
import app.dialog.MeetingDialogNavigator
import app.modules.ModuleRegistry

object PhoneModule {

    const val PHONE_MODULE_NAME = "phone"

    @JvmStatic
    fun getApi(): PhoneModuleApi? {
        return ModuleRegistry.getModule(PHONE_MODULE_NAME)
    }

    @JvmStatic
    fun getPhoneConfig(): MeetingDialogNavigator? {
        return getApi()?.getPhoneConfig()
    }

    @JvmStatic
    fun getPhoneSettings(): DismissibleDialogHandler? {
        return getApi()?.getPhoneSettings()
    }
}
