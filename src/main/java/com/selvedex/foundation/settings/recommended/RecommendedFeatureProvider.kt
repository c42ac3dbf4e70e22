/*
 * Builds the list of recommended features for the current user from profile, beta and permission
 * checks. getFeatureItems calls one factory per feature in a fixed order. Each factory returns
 * null when its check fails, and listOfNotNull drops those. The customizable-tabs and update-theme
 * items have no check, so they are always present. A profile UI controller is created with the
 * provider and used only for the native video check; release destroys it, and the view model calls
 * release when cleared.
 */
package com.selvedex.foundation.settings.recommended

import video.isSupportedVideoService
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.IMyProfileUiController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade

class RecommendedFeatureProvider {
    /**
     * Created with null arguments when the provider is built. Its view model is queried by
     * hasNativeVideoService, and release destroys it.
     */
    private val profileUiController: IMyProfileUiController =
        ControllerFacade.createMyProfileUiController(null, null)
    /**
     * The checks run again on every call, so the result follows current permissions. Example: with
     * video permission and a supported video service but no beta flag, the virtual background and
     * waiting room items appear and background noise does not.
     */
    fun getFeatureItems(): List<RecommendedFeatureItem> = listOfNotNull(
        createBackgroundNoiseItem(),
        createCustomizableTabsItem(),
        createMeetSwitchItem(),
        createPhoneSettingsItem(),
        createVirtualBackgroundItem(),
        createVideoWaitingRoomItem(),
        createUpdateThemeItem(),
        createDesktopAppItem()
    )

    /**
     * The only item marked beta and the only one with no button text, so its row gets no action
     * button.
     */
    private fun createBackgroundNoiseItem(): RecommendedFeatureItem? {
        return if (isBackgroundNoiseEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.BACKGROUND_NOISE_REDUCTION,
                iconRes = R.drawable.ic_feature_video,
                titleRes = R.string.rf_background_noise_reduction_title,
                summaryRes = R.string.rf_background_noise_reduction_summary,
                isBetaFeature = true
            )
        } else null
    }

    private fun createCustomizableTabsItem() = RecommendedFeatureItem(
        itemId = RecommendedFeature.CUSTOMIZABLE_TABS,
        iconRes = R.drawable.ic_feature_general,
        titleRes = R.string.rf_customized_tabs_title,
        summaryRes = R.string.rf_customized_tabs_summary,
        buttonTextRes = R.string.rf_customized_tabs_button_text
    )

    private fun createMeetSwitchItem(): RecommendedFeatureItem? {
        return if (isMeetSwitchEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.MEET_SWITCH,
                iconRes = R.drawable.ic_feature_video,
                titleRes = R.string.rf_meeting_switch_title,
                summaryRes = R.string.rf_meeting_switch_summary,
                buttonTextRes = R.string.rf_meeting_switch_button_text
            )
        } else null
    }

    private fun createPhoneSettingsItem(): RecommendedFeatureItem? {
        return if (isPhoneSettingsEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.PHONE_SETTINGS,
                iconRes = R.drawable.ic_feature_phone,
                titleRes = R.string.rf_phone_settings_title,
                summaryRes = R.string.rf_phone_settings_summary,
                buttonTextRes = R.string.rf_phone_settings_button_text
            )
        } else null
    }

    private fun createVirtualBackgroundItem(): RecommendedFeatureItem? {
        return if (isVirtualBackgroundEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.VIRTUAL_BACKGROUND,
                iconRes = R.drawable.ic_feature_video,
                titleRes = R.string.rf_virtual_background_title,
                summaryRes = R.string.rf_virtual_background_summary,
                buttonTextRes = R.string.rf_virtual_background_button_text
            )
        } else null
    }

    private fun createVideoWaitingRoomItem(): RecommendedFeatureItem? {
        // Uses the same condition as the virtual background item: video permission plus a
        // supported current video service.
        return if (isVirtualBackgroundEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.VIDEO_WAITING_ROOM,
                iconRes = R.drawable.ic_feature_video,
                titleRes = R.string.rf_video_waiting_room_title,
                summaryRes = R.string.rf_video_waiting_room_summary,
                buttonTextRes = R.string.rf_video_waiting_room_button_text
            )
        } else null
    }

    private fun createUpdateThemeItem() = RecommendedFeatureItem(
        itemId = RecommendedFeature.UPDATE_THEME,
        iconRes = R.drawable.ic_feature_general,
        titleRes = R.string.rf_update_theme_title,
        summaryRes = R.string.rf_update_theme_summary,
        buttonTextRes = R.string.rf_update_theme_button_text
    )

    private fun createDesktopAppItem(): RecommendedFeatureItem? {
        return if (isDesktopAppEntryEnabled()) {
            RecommendedFeatureItem(
                itemId = RecommendedFeature.GET_DESKTOP_APP,
                iconRes = R.drawable.ic_feature_general,
                titleRes = R.string.rf_get_the_desktop_app_title,
                summaryRes = R.string.rf_get_the_desktop_app_summary,
                buttonTextRes = R.string.rf_get_the_desktop_app_button_text
            )
        } else null
    }

    /**
     * Needs both the beta flag and the virtual background conditions; if either is false, the item
     * is left out.
     */
    private fun isBackgroundNoiseEnabled(): Boolean =
        BetaInformation.isBetaEnable(EBetaType.BETA_RCV_BACKGROUND_NOISE) && isVirtualBackgroundEnabled()

    /**
     * Needs video permission and at least one of the two native video service values in the
     * profile's available list.
     */
    private fun isMeetSwitchEnabled(): Boolean =
        (hasVideoPermission() && hasNativeVideoService())

    private fun isPhoneSettingsEnabled(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)
    }

    private fun isVirtualBackgroundEnabled(): Boolean {
        return hasVideoPermission() && isVideoServiceSupported()
    }

    private fun hasVideoPermission(): Boolean {
        return MyProfileInformation.hasVideoPermission()
    }

    /**
     * Public, unlike the other checks. Returns true if the available list holds either service
     * value; an empty list gives false.
     */
    fun hasNativeVideoService(): Boolean {
        val videoServices = profileUiController.myProfileViewModel.availableVideoServicesList()
        return (videoServices.contains(EVideoService.IXLEVAN_VIDEO) ||
            videoServices.contains(EVideoService.IXLEVAN_VIDEO_EMBEDED))
    }

    /**
     * Checks only the current video service, not the whole available list that
     * hasNativeVideoService uses.
     */
    private fun isVideoServiceSupported(): Boolean {
        val service = CommonProfileInformation.currentVideoService()
        return isSupportedVideoService(service)
    }

    private fun isDesktopAppEntryEnabled(): Boolean {
        return MyProfileInformation.shouldShowDesktopAppEntry()
    }

    /**
     * Call this once the provider is no longer needed; the view model calls it from onCleared.
     */
    fun release() {
        profileUiController.onDestroy()
    }
}
