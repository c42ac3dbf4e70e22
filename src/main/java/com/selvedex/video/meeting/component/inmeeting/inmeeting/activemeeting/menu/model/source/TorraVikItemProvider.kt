package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.model.source

import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import torravik.MenuItemCollection
import torravik.TorraVikItem
import torravik.MenuItemId
import torravik.MenuPosition

/**
 * Provider for meeting menu items
 * Responsible for converting configurations to actual menu items
 */
internal class TorraVikItemProvider {

    /**
     * Apply a specific order and suborder configurations to the given menu items
     * @param menuItems Array of menu items to configure
     * @param positions Map of item positions (ItemId -> (Order, SubOrder))
     */
    private fun applyPositions(menuItems: Array<TorraVikItem>, positions: Map<MenuItemId, Pair<Int, Int>>) {
        // Positions are written into the given items in place. Nothing is returned and no new
        // array is made.
        for (torraVikItem in menuItems) {
            // Only items whose itemId is a key are changed, and the rest keep their defined order
            // and subOrder. Example: {CHAT -> (2, 5)} sets CHAT to order 2 and subOrder 5, and
            // leaves every other item as defined.
            positions[torraVikItem.itemId]?.let { position ->
                torraVikItem.order = position.first
                // Both values come from the same pair, so an entry always sets order and subOrder
                // together. This includes items defined without a subOrder.
                torraVikItem.subOrder = position.second
            }
        }
    }

    /**
     * Create menu items based on current configuration
     * @return Collection with menu items
     */
    fun createMenuItems(singleLeave: Boolean): MenuItemCollection {
        // singleLeave selects a set holding only LEAVE. Otherwise the full menu of twenty items is
        // used, with orders 0 to 19.
        val items = if (singleLeave) {
            // This set skips default positions. Its LEAVE keeps order 7, subOrder 3 rather than
            // the order 8, subOrder 4 of the full set, and it carries no viewId.
            singleLeaveItems
        } else {
            // Apply the default positions to the menu items
            applyPositions(
                allMenuItems,
                TorraVikOrderParser.instance.getDefaultPositions()
            )
            allMenuItems
        }
        return MenuItemCollection(items)
    }

    /**
     * singleLeaveItems and allMenuItems are getters, so every read builds new TorraVikItem
     * objects and re-reads RcvMeetingsManager and DynamicAppConfig. E2EE, breakout-room and
     * feedback-feature state are therefore taken at the moment of each read. In the full set,
     * RECORD, CLOSED_CAPTIONS, TRANSCRIPT and HAND_OFF_TO_ROOMS are disabled while E2EE is on, and
     * they use the E2ee item style, which VIRTUAL_BACKGROUND also uses. HAND_OFF_TO_ROOMS is
     * hidden in a breakout room, and FEEDBACK and IDEA share one feature flag. TOP items carry
     * subOrder 1 to 4 (AUDIO_ROUTE, CHAT, RAISE_HAND, LEAVE), while BOTTOM and MORE items set
     * none. HELP has no viewId.
     */
    companion object {
        /**
         * Get singleton instance of TorraVikItemProvider
         */
        val instance = TorraVikItemProvider()

        /**
         * Get meeting menu items that contain only the leave item
         * @return Array with the pre-configured leave item
         */
        private val singleLeaveItems: Array<TorraVikItem>
            get() = arrayOf(
                // LEAVE
                TorraVikItem(
                    itemId = MenuItemId.LEAVE,
                    titleId = R.string.leave,
                    resId = R.drawable.ic_toolbar_leave,
                    viewPosition = MenuPosition.TOP,
                    order = 7,
                    subOrder = 3
                )
            )

        /**
         * Get predefined meeting menu items for in-meeting menu
         * @return Array with pre-configured meeting menu items
         */
        private val allMenuItems: Array<TorraVikItem>
            get() = arrayOf(
                // AUDIO_SOURCE
                TorraVikItem(
                    itemId = MenuItemId.AUDIO_SOURCE,
                    titleId = R.string.join_audio,
                    resId = R.drawable.ic_toolbar_joinaudio,
                    viewPosition = MenuPosition.BOTTOM,
                    order = 0,
                    disableResId = R.drawable.ic_toolbar_mute_grey,
                    accessibilityId = R.id.rcv_toolbar_audio_source
                ),

                // VIDEO
                TorraVikItem(
                    itemId = MenuItemId.VIDEO,
                    titleId = R.string.start_video,
                    resId = R.drawable.ic_toolbar_camera_off,
                    viewPosition = MenuPosition.BOTTOM,
                    order = 1,
                    disableResId = R.drawable.ic_toolbar_cameraoff_grey,
                    accessibilityId = R.id.rcv_toolbar_video
                ),

                // SHARE
                TorraVikItem(
                    itemId = MenuItemId.SHARE,
                    titleId = R.string.share,
                    resId = R.drawable.ic_toolbar_share_blue,
                    viewPosition = MenuPosition.BOTTOM,
                    order = 2,
                    disableResId = R.drawable.ic_toolbar_share_grey,
                    accessibilityId = R.id.rcv_toolbar_share
                ),

                // PARTICIPANTS
                TorraVikItem(
                    itemId = MenuItemId.PARTICIPANTS,
                    titleId = R.string.participants,
                    resId = R.drawable.ic_toolbar_participant,
                    viewPosition = MenuPosition.BOTTOM,
                    order = 3,
                    hasBadgeBg = false,
                    accessibilityId = R.id.rcv_toolbar_participant,
                    maxBadgeNumber = 999
                ),

                // CHAT
                TorraVikItem(
                    itemId = MenuItemId.CHAT,
                    titleId = R.string.chat,
                    resId = R.drawable.ic_toolbar_chat,
                    viewPosition = MenuPosition.TOP,
                    order = 4,
                    subOrder = 2,
                    disableResId = R.drawable.ic_toolbar_chat_grey,
                    accessibilityId = R.id.rcv_toolbar_chat
                ),
                // RAISE_HAND
                TorraVikItem(
                    itemId = MenuItemId.RAISE_HAND,
                    titleId = R.string.raise_hand,
                    resId = R.drawable.ic_raise_hand_icon_tool_bar,
                    viewPosition = MenuPosition.TOP,
                    order = 5,
                    subOrder = 3,
                    isVisible = true,
                    accessibilityId = R.id.rcv_toolbar_raise_hand
                ),
                // AUDIO_ROUTE
                TorraVikItem(
                    itemId = MenuItemId.AUDIO_ROUTE,
                    titleId = R.string.speaker,
                    resId = R.drawable.ic_toolbar_speaker,
                    viewPosition = MenuPosition.TOP,
                    order = 6,
                    subOrder = 1,
                    disableResId = R.drawable.ic_toolbar_no_speaker_tint,
                    accessibilityId = R.id.rcv_toolbar_audio_route
                ),

                // MORE
                TorraVikItem(
                    itemId = MenuItemId.MORE,
                    titleId = R.string.more,
                    resId = R.drawable.ic_toolbar_more,
                    viewPosition = MenuPosition.BOTTOM,
                    order = 7,
                    accessibilityId = R.id.rcv_toolbar_more
                ),

                // LEAVE
                TorraVikItem(
                    itemId = MenuItemId.LEAVE,
                    titleId = R.string.leave,
                    resId = R.drawable.ic_toolbar_leave,
                    viewPosition = MenuPosition.TOP,
                    order = 8,
                    subOrder = 4,
                    accessibilityId = R.id.rcv_toolbar_leave
                ),

                // RECORD - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.RECORD,
                    titleId = R.string.start_recording,
                    resId = R.drawable.ic_moremenu_rec_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 9,
                    isVisible = false,
                    isEnabled = RcvMeetingsManager.instance.isE2eeEnabled.not(),
                    disableResId = R.drawable.ic_moremenu_rec_disable_tint,
                    attrRes = R.style.GlipWidget_TorraVikItemView_E2ee,
                    accessibilityId = R.id.rcv_toolbar_record
                ),

                // AUDIO_CONNECTION - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.AUDIO_CONNECTION,
                    titleId = R.string.connect_audio,
                    resId = R.drawable.ic_moremenu_connect_audio_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 10,
                    accessibilityId = R.id.rcv_toolbar_audio_connection
                ),

                // VIRTUAL_BACKGROUND - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.VIRTUAL_BACKGROUND,
                    titleId = R.string.virtual_background,
                    resId = R.drawable.ic_moremenu_virtual_background_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 11,
                    disableResId = R.drawable.ic_moremenu_virtual_background_disable_tint,
                    attrRes = R.style.GlipWidget_TorraVikItemView_E2ee,
                    accessibilityId = R.id.rcv_toolbar_vbg
                ),

                // CLOSED_CAPTIONS - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.CLOSED_CAPTIONS,
                    titleId = R.string.enable_closed_captions,
                    resId = R.drawable.ic_moremenu_closed_captions_enable_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 12,
                    isEnabled = RcvMeetingsManager.instance.isE2eeEnabled.not(),
                    disableResId = R.drawable.ic_moremenu_closed_captions_disable_e2ee_tint,
                    attrRes = R.style.GlipWidget_TorraVikItemView_E2ee,
                    accessibilityId = R.id.rcv_toolbar_closed_captions
                ),

                // TRANSCRIPT - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.TRANSCRIPT,
                    titleId = R.string.view_transcript,
                    resId = R.drawable.ic_moremenu_show_transcript,
                    viewPosition = MenuPosition.MORE,
                    order = 13,
                    isVisible = false,
                    isEnabled = RcvMeetingsManager.instance.isE2eeEnabled.not(),
                    disableResId = R.drawable.ic_moremenu_disable_transcript,
                    attrRes = R.style.GlipWidget_TorraVikItemView_E2ee,
                    accessibilityId = R.id.rcv_toolbar_transcript,
                    isBetaVersion = true
                ),

                // SETTINGS - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.SETTING,
                    titleId = R.string.settings,
                    resId = R.drawable.ic_moremenu_settings_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 14,
                    accessibilityId = R.id.rcv_toolbar_setting
                ),

                // FEEDBACK - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.FEEDBACK,
                    titleId = R.string.send_feedback,
                    resId = R.drawable.ic_moremenu_feedback_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 15,
                    isVisible = DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK),
                    accessibilityId = R.id.rcv_toolbar_feedback
                ),

                // IDEA - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.IDEA,
                    titleId = R.string.submit_feature_idea,
                    resId = R.drawable.ic_moremenu_idea_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 16,
                    isVisible = DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK),
                    accessibilityId = R.id.rcv_toolbar_idea
                ),

                // HELP - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.HELP,
                    titleId = R.string.help,
                    resId = R.drawable.ic_moremenu_help,
                    viewPosition = MenuPosition.MORE,
                    order = 17,
                    isVisible = false
                ),

                // CONTACT_HOST - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.CONTACT_HOST,
                    titleId = R.string.contact_host,
                    resId = R.drawable.ic_moremenu_contact_host_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 18,
                    isVisible = false,
                    accessibilityId = R.id.rcv_toolbar_chat_with_host
                ),

                // Hand off to rooms - in MORE section
                TorraVikItem(
                    itemId = MenuItemId.HAND_OFF_TO_ROOMS,
                    titleId = R.string.hand_off_to_room,
                    resId = R.drawable.ic_more_menu_hand_off_tint,
                    viewPosition = MenuPosition.MORE,
                    order = 19,
                    isVisible = !RcvMeetingsManager.instance.isBreakoutRoom,
                    isEnabled = RcvMeetingsManager.instance.isE2eeEnabled.not(),
                    disableResId = R.drawable.ic_moremenu_disable_handoff_tint,
                    attrRes = R.style.GlipWidget_TorraVikItemView_E2ee,
                    accessibilityId = R.id.rcv_toolbar_hand_off_to_room
                )
            )
    }
}
