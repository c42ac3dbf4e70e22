/*
 * Settings feature module. When initialized, it registers router entries, binds the settings
 * navigator implementation, applies preference defaults and maps settings page keys to fragment
 * classes. It exposes the navigator through the SettingsComponent contract. onInitialize is
 * reached through ModuleBase.initialize, normally from ModuleRegistry.loadModule, so these
 * registrations happen once per module instance.
 */
package app.settings.routing

import app.modules.ModuleBase
import com.selvedex.foundation.settings.SettingsHubActivity
import com.selvedex.foundation.settings.SettingsPageRegistry
import com.selvedex.foundation.settings.admin.AdminPreferenceFragment
import com.selvedex.foundation.settings.callback.CallbackPreferenceFragment
import com.selvedex.foundation.settings.calldatarouting.CallDataRoutingPreferenceFragment
import com.selvedex.foundation.settings.contactsandcalendars.ContactsAndCalendarsSettingsActivity
import com.selvedex.foundation.settings.labs.LabsSettingsPreferenceFragment
import com.selvedex.foundation.settings.message.MessageSettingsFragment
import com.selvedex.foundation.settings.notifications.NotificationsSettingFragment
import com.selvedex.foundation.settings.notifications.PushNotificationsFragment
import com.selvedex.foundation.settings.phone.PhoneSettingsFragment
import com.selvedex.foundation.settings.region.RegionSettingsFragment
import com.selvedex.foundation.settings.ringtone.CallRingtonePreferenceFragment
import com.selvedex.foundation.settings.themes.ThemesSettingsFragment
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.router.registerActivity
import com.selvedex.uikit.router.registerActivityClass
import settings.nav.SettingsComponent
import settings.nav.SettingsNavigator

class SettingsModule : ModuleBase(), SettingsComponent {

    override fun onInitialize() {
        super.onInitialize()
        registerActivity("/settings/connectedAccounts", ContactsAndCalendarsSettingsActivity::class)
        // The explicit import makes the bare SettingsNavigator the settings.nav interface, while
        // the fully qualified name picks this package's implementation of that interface.
        bindImpl(SettingsNavigator::class, app.settings.routing.SettingsNavigator::class)
        configureSettingsDefaults()
        registerSettingsRoutes()
    }

    /**
     * This resolves from the module's own container, so it depends on the bindImpl call in
     * onInitialize having run first.
     */
    override fun getNavigator(): SettingsNavigator {
        return getApi(SettingsNavigator::class)
    }

    private fun configureSettingsDefaults() {
        // The apply block calls each setter on the AppSharedPreferences object, and its return
        // value is discarded.
        AppSharedPreferences.apply {
            setAdvancedLoggingDefault(false)
            setLaunchDarklyDefault(false)
            setDebugLogDefault(true)
            setSegmentDefault(true)
            setUploadingLogDefault(false)
        }
    }

    private fun registerSettingsRoutes() {
        // The page keys registered below are the values callers pass as pageKey to
        // SettingsNavigator.openPage, which forwards them to SettingsHubActivity.
        registerActivityClass("/settings/container", SettingsHubActivity::class.java)
        SettingsPageRegistry.registerPage("page_setting_region", RegionSettingsFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_admin", AdminPreferenceFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_push_notification", PushNotificationsFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_labs", LabsSettingsPreferenceFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_call_data", CallDataRoutingPreferenceFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_incoming_call", CallRingtonePreferenceFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_call_back_caller", CallbackPreferenceFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_phone", PhoneSettingsFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_message", MessageSettingsFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_notification", NotificationsSettingFragment::class.java)
        SettingsPageRegistry.registerPage("page_setting_themes", ThemesSettingsFragment::class.java)
    }
}
