/*
 * Fetches the "settings" module from ModuleRegistry as a SettingsComponent and exposes its
 * navigator, yielding null when the registry returns null.
 */
package settings.nav

import app.modules.ModuleRegistry

object SettingsRouter {
    const val MODULE_NAME: String = "settings"

    @JvmStatic
    fun getComponent(): SettingsComponent? {
        return ModuleRegistry.getModule(MODULE_NAME) as SettingsComponent?
    }

    @JvmStatic
    fun getNavigator(): SettingsNavigator? {
        return getComponent()?.getNavigator()
    }
}
