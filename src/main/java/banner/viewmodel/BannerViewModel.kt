/*
 * Holds account banner state for observers: the current screen, the chosen contact source type,
 * and whether Microsoft and Google sources are enabled. updateScreen turns a screen into scope
 * groups and checks each provider's feature permissions for those groups. It then publishes a
 * two-entry map, followed by the screen. selectSourceType only records the chosen source.
 */
package banner.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission

class BannerViewModel : ViewModel() {
    private val _screen = MediatorLiveData<AccountBannerScreen>()
    val screen: LiveData<AccountBannerScreen>
        get() = _screen

    private val _sourceType = MediatorLiveData<EContactSourceType>()
    val sourceType: LiveData<EContactSourceType>
        get() = _sourceType

    /**
     * After any updateScreen call, the map holds exactly the MICROSOFT and GOOGLE keys, in a new
     * HashMap each time.
     */
    private val _sourceEnabled = MediatorLiveData<HashMap<EContactSourceType, Boolean>>()
    val sourceEnabled: LiveData<HashMap<EContactSourceType, Boolean>>
        get() = _sourceEnabled

    /**
     * Calling with no arguments publishes NONE with both providers false, because NONE maps to no
     * scope groups. setValue is used, so calls belong on the main thread.
     */
    fun updateScreen(
        enable: Boolean = true,
        accountBannerScreen: AccountBannerScreen = AccountBannerScreen.NONE
    ) {
        val filterSources = when (accountBannerScreen) {
            AccountBannerScreen.PERSONAL_TAB -> mutableListOf(EScopeGroup.CONTACTS)
            AccountBannerScreen.COMPANY_TAB -> mutableListOf(EScopeGroup.DIRECTORY)
            AccountBannerScreen.CALENDAR -> mutableListOf(EScopeGroup.CALENDAR)
            // Only the account setting screen checks all three groups, so any one of a provider's
            // three permissions can enable it.
            AccountBannerScreen.ACCOUNT_SETTING -> mutableListOf(
                EScopeGroup.CONTACTS,
                EScopeGroup.CALENDAR,
                EScopeGroup.DIRECTORY
            )
            AccountBannerScreen.NONE -> mutableListOf()
        }

        val sourceEnabled = HashMap<EContactSourceType, Boolean>()
        // Every permission is checked up front, independent of `enable`
        val microsoftCalendarEnabled = filterSources.contains(EScopeGroup.CALENDAR) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CALENDAR)
        val microsoftContactEnabled = filterSources.contains(EScopeGroup.CONTACTS) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_CONTACT)
        val microsoftGalEnabled = filterSources.contains(EScopeGroup.DIRECTORY) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_GAL)
        val googleCalendarEnabled = filterSources.contains(EScopeGroup.CALENDAR) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CALENDAR)
        val googleContactEnabled = filterSources.contains(EScopeGroup.CONTACTS) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CONTACT)
        val googleDirectoryEnabled = filterSources.contains(EScopeGroup.DIRECTORY) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_DIRECTORY)
        // A provider is enabled if any one of its groups is both requested and permitted. Example:
        // CALENDAR with only GOOGLE_CALENDAR granted gives MICROSOFT false and GOOGLE true;
        // enable=false makes both false.
        val microsoftEnabled = enable && (microsoftCalendarEnabled || microsoftContactEnabled || microsoftGalEnabled)
        val googleEnabled = enable && (googleCalendarEnabled || googleContactEnabled || googleDirectoryEnabled)
        sourceEnabled[EContactSourceType.MICROSOFT] = microsoftEnabled
        sourceEnabled[EContactSourceType.GOOGLE] = googleEnabled
        // Set before the screen, so an observer of screen that reads sourceEnabled.value sees this
        // call's map.
        _sourceEnabled.value = sourceEnabled
        _screen.value = accountBannerScreen
    }

    fun selectSourceType(sourceType: EContactSourceType) {
        _sourceType.value = sourceType
    }
}
