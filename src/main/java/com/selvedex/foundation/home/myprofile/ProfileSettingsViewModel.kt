/*
 * Builds the ordered list of profile settings rows for the current account and keeps the badge on
 * the top features row in sync with the resource center. The list is built once at construction,
 * with sections separated by dividers and each row gated by account type, service permissions,
 * beta flags or brand config. Badge changes update the existing row object in place and are sent
 * as a single-item event, so the fragment refreshes that row without rebuilding the list.
 * Resources held here are released in onCleared.
 */
package com.selvedex.foundation.home.myprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import app.settings.items.ClickableItem
import app.settings.items.DividerItem
import app.settings.items.ItemId
import app.settings.items.SectionHeaderItem
import app.settings.items.SettingsItem
import app.settings.items.SwitchItem
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.utils.SingleLiveEvent
import com.selvedex.core.ETab
import com.selvedex.core.ETabPosition
import com.selvedex.core.ILabFeatureController
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.TabOrderUtil
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.core.common.EPhoenixUserInAccountType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.resourcecenter.ResourceCenterBadgeSource

/**
 * View model for profile settings items
 */
class ProfileSettingsViewModel : ViewModel() {
    /**
     * Read once, so a mode change after construction does not rebuild the list.
     */
    private val rcOnlyMode = CommonProfileInformation.isLoggedInRcOnlyMode()
    private val _items = MutableLiveData<List<SettingsItem>>()
    val items: LiveData<List<SettingsItem>> = _items
    private val _selectedItem = SingleLiveEvent<SettingsItem>()
    val selectedItem: LiveData<SettingsItem> = _selectedItem
    private val resourceCenterModel = ResourceCenterBadgeSource()
    private val labFeatureController: ILabFeatureController =
        ControllerFacade.createLabFeatureController(null, null)

    /**
     * Items must exist before the badge observer runs, because the observer looks up its row in
     * the current list.
     */
    init {
        _items.value = buildItems()
        observeBadge()
    }

    private fun buildItems(): List<SettingsItem> {
        val items = mutableListOf<SettingsItem>()
        // RC-only mode gets the resource center section, a divider and logout. Otherwise there are
        // four sections with three dividers between them.
        if (rcOnlyMode) {
            addHelpEntries(items)
            items.add(DividerItem())
            addLogoutEntry(items)
        } else {
            addGeneralEntries(items)
            items.add(DividerItem())
            addSettingsEntries(items)
            items.add(DividerItem())
            addHelpEntries(items)
            items.add(DividerItem())
            addLogoutEntry(items)
        }
        return items
    }

    private fun addGeneralEntries(items: MutableList<SettingsItem>) {
        items.apply {
            add(ClickableItem(ItemId.CALL_QUEUE))
            if (PhoenixAccountHelper.isFreeUserInFreeAccount()) {
                add(ClickableItem(ItemId.PHOENIX_TO_RCO_PROMPT))
            }
            // The paid upgrade prompt needs both a Phoenix paid account and a user of the
            // free-in-paid type. The free-account prompt above is checked separately, so the two
            // prompts are independent.
            if (PhoenixAccountHelper.isPhoenixPaidAccount() &&
                RcAccountUtils.getPhoenixUserInAccountType() == EPhoenixUserInAccountType.FREE_IN_PAID
            ) {
                add(ClickableItem(ItemId.PHOENIX_TO_PAID_PROMPT))
            }
            add(SwitchItem(ItemId.THEMES, R.string.themes, R.string.icon_themes))
            add(SwitchItem(ItemId.NOTIFICATION, R.string.notifications, R.string.icon_notifications))
        }
    }

    private fun addSettingsEntries(items: MutableList<SettingsItem>) {
        items.apply {
            add(SectionHeaderItem(R.string.settings))
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
                add(SwitchItem(ItemId.MESSAGE, R.string.message, R.string.icon_settings_message))
            }
            if (MyProfileInformation.hasVideoService()) {
                add(SwitchItem(ItemId.VIDEO, R.string.video, R.string.icon_conversation_meetings))
            }
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
                add(SwitchItem(ItemId.PHONE, R.string.phone, R.string.icon_phone))
            }
            add(SwitchItem(ItemId.CONTACTS_AND_CALENDARS, R.string.connected_accounts, R.string.icon_contact))
            // Labs appears only when the lab controller reports at least one feature.
            if (labFeatureController.labFeatureList.isNotEmpty()) {
                add(SwitchItem(ItemId.LABS, R.string.labs, R.string.icon_settings_lab))
            }
        }
    }

    private fun addHelpEntries(items: MutableList<SettingsItem>) {
        items.apply {
            add(SectionHeaderItem(R.string.resource_center))
            // In RC-only mode this section keeps only Help, when enabled, plus Give Feedback and
            // About.
            if (!rcOnlyMode) {
                // The guide needs the beta flag and either a Phoenix account or a phone tab. The
                // second check stops early once the first one is true.
                if (BetaInformation.isBetaEnable(EBetaType.BETA_USE_GET_STARTED_GUIDE) &&
                    (RcAccountUtils.isPhoenixAccount() || hasPhoneTab())
                ) {
                    add(
                        SwitchItem(
                            ItemId.GET_STARTED_GUIDE,
                            R.string.get_started_guide,
                            R.string.icon_mark_read
                        )
                    )
                }
                add(SwitchItem(ItemId.TOP_FEATURES, R.string.top_features, R.string.icon_top_features))
                if (DynamicAppConfig.isEnabled(BrandFeature.SHOULD_SHOW_WHAT_S_NEW)) {
                    add(
                        SwitchItem(
                            ItemId.WHATS,
                            R.string.whats_new_with_question_mark,
                            R.string.icon_whats
                        )
                    )
                }
            }
            // Help shows if either brand feature is enabled.
            if (DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_SHOW_GET_SUPPORT) ||
                DynamicAppConfig.isEnabled(BrandFeature.USE_HELP_SHIFT)
            ) {
                add(SwitchItem(ItemId.HELP, R.string.help, R.string.icon_help))
            }
            add(SwitchItem(ItemId.GIVE_FEEDBACK, R.string.give_feedback, R.string.icon_give_feedback))
            add(SwitchItem(ItemId.ABOUT, R.string.about, R.string.icon_meeting_info))
        }
    }

    private fun addLogoutEntry(items: MutableList<SettingsItem>) {
        items.apply {
            add(ClickableItem(ItemId.LOGOUT))
        }
    }

    /**
     * Checks the navigation bar and then the settings tab list, and returns true at the first one
     * that contains the phone tab.
     */
    private fun hasPhoneTab(): Boolean {
        val phoneTabPositions =
            listOf(ETabPosition.NAVI_BAR, ETabPosition.SETTING)
        phoneTabPositions.forEach {
            if (TabOrderUtil.getTabListIn(it).contains(ETab.PHONE)) {
                return true
            }
        }
        return false
    }

    private fun observeBadge() {
        // distinctUntilChanged drops repeated badge values. observeForever has no lifecycle owner,
        // so it keeps receiving updates while this view model exists.
        resourceCenterModel.badge.distinctUntilChanged().observeForever { hasBadge ->
            val item = items.value?.find { item ->
                item.itemId == ItemId.TOP_FEATURES
            }
            // When there is no top features row, as in RC-only mode, find returns null and nothing
            // is emitted. A value that already matches the row's state is skipped too.
            if (item is SwitchItem && item.checked != hasBadge) {
                item.checked = hasBadge
                // Sent as a single event so the fragment gets this one changed row once, without
                // resetting the whole list.
                _selectedItem.value = item
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the badge source and the lab controller created by this view model.
        resourceCenterModel.release()
        labFeatureController.onDestroy()
    }

    /**
     * re-evaluate badges
     */
    fun refreshBadges() {
        // The result arrives later through the badge observer and does not come back from this
        // call.
        resourceCenterModel.refreshBadge()
    }
}
