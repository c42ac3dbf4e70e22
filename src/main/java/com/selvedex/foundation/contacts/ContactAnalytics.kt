package com.selvedex.foundation.contacts

import analytics.AnalyticsEvent
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.core.ELocalSearchType
import com.selvedex.core.ETeamType
import com.selvedex.core.ETeamsFilterType
import com.selvedex.core.IContact
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.home.myprofile.CustomStatusOptions
import com.selvedex.uikit.utils.HtmlTextUtils

/**
 * Analytics events for the Contacts feature.
 */
object ContactAnalytics {

    // ===== Constants =====
    
    // Slow search threshold in milliseconds (3 seconds)
    private const val SLOW_SEARCH_THRESHOLD_MS = 3000L
    
    // Event names
    private const val EVENT_POST_VIA_EMAIL_ACTIONS = "Glip_mobile_profile_postViaEmailActions"
    private const val EVENT_OWN_PROFILE_EDITED = "Glip_Mobile_contacts_ownProfileEdited"
    private const val EVENT_QUICK_ACCESS_ACTION_SHEET = "Glip_Mobile_contacts_quickAccessActionSheet"
    private const val EVENT_INVITE_PEOPLE_ON_SCREEN = "Glip_Mobile_contacts_invitePeopleOnScreen"
    private const val EVENT_PROFILE_BUTTON_CLICKED = "Profile Button Clicked"
    private const val EVENT_CREATE_NEW_ACTION_TAPPED = "Create New Action Tapped"
    private const val EVENT_OFFICE_FILTER_SELECTED = "Glip_Mobile_contacts_officeFilterSelected"
    
    // Payload keys
    private const val KEY_ACTION = "action"
    private const val KEY_SCREEN = "screen"
    private const val KEY_SOURCE = "source"
    private const val KEY_TAP_BUTTON = "tapButton"
    private const val KEY_PROFILE_TYPE = "profileType"
    private const val KEY_CONTACT_TYPE = "contactType"
    
    // Contact type labels
    private const val CONTACT_TYPE_PERSONAL_USER = "personal contact"
    private const val CONTACT_TYPE_COMPANY = "company contact"
    private const val CONTACT_TYPE_SHARED_LINE = "shared line contact"
    private const val CONTACT_TYPE_CALL_QUEUE = "call queue contact"
    private const val CONTACT_TYPE_PAGING_GROUP = "paging contact"
    private const val CONTACT_TYPE_GUEST_USER = "guest contact"
    private const val CONTACT_TYPE_DEVICE_CONTACT = "device"
    private const val CONTACT_TYPE_CLOUD_CONTACT = "cloud"
    private const val CONTACT_TYPE_MS_CONTACT = "Microsoft"
    private const val CONTACT_TYPE_GOO_CONTACT = "Google"
    private const val CONTACT_TYPE_MS_DIRECTORY_CONTACT = "Microsoft directory"
    private const val CONTACT_TYPE_GOO_DIRECTORY_CONTACT = "Google directory"
    private const val CONTACT_TYPE_UNKNOWN_USER = "non-contact"
    private const val CONTACT_TYPE_3RD_PARTY_CONTACT = "others"
    
    // Profile types
    private const val PROFILE_TYPE_ONE_TO_ONE = "1:1"
    
    // Additional event names
    private const val EVENT_PROFILE_VIDEO_ACTION = "Glip_Mobile_message_profileVideoAction"
    private const val EVENT_MESSAGE_INVITE_PATH = "Glip_Mobile_message_invitePath"
    private const val EVENT_JOINED_TEAM = "Glip_Mobile_contacts_joinedTeam"
    private const val EVENT_CREATE_CONVERSATION = "Glip_Mobile_contacts_createConversation"
    private const val EVENT_MEMBER_ADDED = "Member Added"
    private const val EVENT_NATIVE_CONTACT_CTA = "Glip_Mobile_AndroidNativeContactCTA"
    private const val EVENT_NATIVE_CONTACT_CTA_RESULT = "Glip_Mobile_AndroidNativeContactCTA_Result"
    private const val EVENT_PERSONAL_CONTACT_FILTER = "Glip_Mobile_contacts_personalContactFilter"
    private const val EVENT_REINVITE_MODAL_BUTTONS = "Re-invite Modal Buttons Tapped"
    private const val EVENT_RESTORE_TEAM = "Glip_Mobile_contacts_restoreTeam"
    private const val EVENT_SEE_NO_SEARCH_RESULT = "Glip_Mobile_contacts_seeNoSearchResultScreen"
    private const val EVENT_SHARE_INVITE_VIA_LINK = "Share Invite via Link Clicked"
    private const val EVENT_TEAM_CREATED = "Team Created"
    private const val EVENT_TEAM_FILTER = "Glip_Mobile_contacts_teamFilter"
    private const val EVENT_TEAM_SETTINGS_UPDATED = "Team Settings Updated"
    private const val EVENT_MOBILE_USER_INVITED = "Mobile User Invited"
    private const val EVENT_FEDERATED_CONTACTS_VIEWED = "Federated contacts viewed "
    
    // Additional payload keys
    private const val KEY_PATH = "path"
    /**
     * KEY_TYPE and KEY_TYPE_LOWER are both "Type" with a capital T. Either one produces the same
     * payload key.
     */
    private const val KEY_TYPE = "Type"
    private const val KEY_DESTINATION = "destination"
    private const val KEY_RESULTS = "Results"
    /**
     * This holds the same string as KEY_CONTACT_TYPE, so events using either constant report
     * contact type under one key.
     */
    private const val KEY_CONTACT_TYPE_LOWER = "contactType"
    private const val KEY_OPTION = "option"
    private const val KEY_TEAM_TYPE = "teamType"
    private const val KEY_USER_ROLE = "userRole"
    private const val KEY_SETTING_TYPE = "settingType"
    private const val KEY_SETTING_NAME = "settingName"
    private const val KEY_SETTING_VALUE = "settingValue"
    private const val KEY_INVITEE_EMAIL = "inviteeEmail"
    private const val KEY_DOMAIN = "domain"
    private const val KEY_DURATION = "duration"
    
    // Personal contact filter values
    private const val FILTER_MICROSOFT = "Microsoft"
    private const val FILTER_GOOGLE = "Google"
    private const val FILTER_CLOUD = "Cloud"
    private const val FILTER_DEVICE = "Device"
    private const val FILTER_ALL = "All"
    
    // More event names
    private const val EVENT_QUICK_ACCESS_BUTTONS = "Glip_Mobile_contacts_quickAccessButtons"
    private const val EVENT_CREATE_NEW_CONTACT_TAPPED = "Glip_Mobile_contacts_createNewContactTapped"
    private const val EVENT_QUICK_ACCESS_ADDED = "Glip_Mobile_contacts_quickAccessAdded"
    private const val EVENT_ADD_NUMBER_TO_CONTACT = "Glip_Mobile_contacts_addNumberToContact"
    private const val EVENT_ADD_TO_CONTACTS_ACTION_TAPPED = "Add to Contacts Action Tapped"
    private const val EVENT_DIAL_PAD_DISPLAYED = "Dial Pad Displayed"
    private const val EVENT_GROUP_SETTINGS_UPDATED = "Group Settings Updated"
    private const val EVENT_GROUP_TO_TEAM_CONVERTED = "Group to Team Converted"
    private const val EVENT_INVITE_NEW_USER_FROM_GUEST_EMPTY = "Glip_Mobile_contacts_inviteNewUserFromGuestEmptyScreen"
    private const val EVENT_ADD_QUICK_ACCESS_BUTTON = "Glip_Mobile_contacts_addQuickAccessButton"
    private const val EVENT_QUICK_ACCESS_EDITED = "Glip_Mobile_contacts_quickAccessEdited"
    private const val EVENT_PHONE_CALL_ADD = "Glip_Mobile_phone_callAdd"
    private const val EVENT_PROFILE_ADD_QUICK_ACCESS_TOGGLE = "Glip_Mobile_profile_addQuickAccessToggle"
    private const val EVENT_ADD_BUTTON_IN_CONTACTS_TAPPED = "Add Button in Contacts Tapped"
    private const val EVENT_CONTACTS_ADDED = "Contacts Added"
    private const val EVENT_CONTACTS_EDITED = "Contacts Edited"
    private const val EVENT_CONTACTS_DELETED = "Contacts Deleted"
    private const val EVENT_BLOCK_CALLER = "Glip_Mobile_phone_blockCaller"
    private const val EVENT_APP_SETTINGS_CUSTOM_STATUS = "Glip_Mobile_appSettings_customStatus"
    private const val EVENT_CREATE_NEW_CONTACT = "Glip_Mobile_contacts_createNewContact"
    private const val EVENT_SEARCH_RESULT_TAPPED = "Glip_Mobile_contacts_searchResultTapped"
    private const val EVENT_AVATAR_CLICK = "Glip_Mobile_contacts_avatarClick"
    private const val EVENT_TRANSFER_ACTIONS_TAPPED = "Glip_Mobile_phone_transferActionsTapped"
    private const val EVENT_SEARCH_TIME_CONSUMPTION = "Glip_Mobile_contact_searchTimeConsumption"
    private const val EVENT_CONTACT_FILTER = "Glip_Mobile_Contacts_contactFilter"
    
    // More payload keys
    private const val KEY_STATUS = "status"
    /**
     * Several of these keys share a literal with earlier constants: source, action, tapButton and
     * profileType. Each pair emits an identical key. Changing only one of a pair would split one
     * field into two in the reported data.
     */
    private const val KEY_TYPE_LOWER = "Type"
    private const val KEY_PROFILE_TYPE_UPPER = "profileType"
    private const val KEY_SOURCE_LOWER = "source"
    private const val KEY_ACTION_UPPER = "action"
    private const val KEY_TAP_BUTTON_LOWER = "tapButton"
    private const val KEY_SEARCH_SRC_TYPE = "source"
    
    // Sources
    const val ONBOARDING_SOURCE_SCREEN = "onboarding source connection screen"
    const val ONBOARDING_INVITE_SOURCE = "onboardingInvite"
    const val SOURCE_DIAL_PAD = "dial-pad"
    /**
     * This source is private and only used by the three Create New Action events from the contacts
     * menu. Each of them also fixes screen to "Contacts".
     */
    private const val SOURCE_CONTACTS_MENU = "contacts + menu"
    
    // Screens, sources and actions
    const val SCREEN_NO_CONTACT_PROFILE = "No contact profile screen"
    const val SOURCE_LONG_PRESS_POST_NUMBER = "long press a number in post"
    const val SOURCE_CONTACTS_TAB = "contacts tab"
    const val SOURCE_PERSONAL_CONTACT_TAB = "Personal contact tab"
    const val SOURCE_CONTACT_SETTINGS = "Contact settings"
    const val SOURCE_TOKEN_EXPIRE_BANNER = "Token expire banner"
    const val ACTION_SEND_EMAIL = "send email"
    const val ACTION_COPY_EMAIL_ADDRESS = "copy email address"
    const val ACTION_CANCEL = "cancel"
    
    const val SOURCE_SIGN_IN_BANNER_HEADER = "Sign in banner under header bar"
    const val SOURCE_SIGN_IN_BANNER_COMPANY_TAB = "Sign in banner on Company contact tab"
    const val ACTION_SAVE = "save"
    const val SOURCE_INVITE_ANYONE_SCREEN = "invite anyone screen"
    
    /**
     * Log the post via email action event
     * @param action The action taken
     */
    @JvmStatic
    fun logEmailDialogAction(action: String) {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_POST_VIA_EMAIL_ACTIONS)
                .addParam(KEY_ACTION, action)
        )
    }

    /**
     * Log the Glip_Mobile_contacts_quickAccessActionSheet event for clicking view profile button
     */
    @JvmStatic
    fun logQuickAccessViewProfileOption() {
        // The literal "option" matches KEY_OPTION, which the other action-sheet options use. All
        // of them land in one field.
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_ACTION_SHEET)
                .addParam("option", "view profile")
        )
    }
    
    /**
     * Log profile button click analytics event for a 1:1 contact
     * @param contactType Contact type
     * @param tapButton Button name
     * @param registered Whether the contact is registered
     */
    @JvmStatic
    fun logContactProfileButtonClick(contactType: EContactType, tapButton: String, registered: Boolean) {
        // Profile and avatar events label contacts through contactTypeLabel, so both report the
        // same strings for a given EContactType.
        val contactTypeString = contactTypeLabel(contactType)
        val payload = AnalyticsEvent(EVENT_PROFILE_BUTTON_CLICKED)
            .addParam(KEY_TAP_BUTTON, tapButton)
            .addParam(KEY_PROFILE_TYPE, PROFILE_TYPE_ONE_TO_ONE)
            .addParam(KEY_CONTACT_TYPE, contactTypeString)
            .addParam("registerStatus", if (registered) "registered" else "unregistered")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log group profile button click analytics event
     * @param groupType EGroupType
     * @param tapButton Button name
     */
    @JvmStatic
    fun logProfileAction(groupType: EGroupType, tapButton: String) {
        // The same group label fills both profileType and contactType. Any group type other than
        // team or multi-user group is reported as "1:1".
        val groupTypeString = groupTypeLabel(groupType)
        val payload = AnalyticsEvent(EVENT_PROFILE_BUTTON_CLICKED)
            .addParam(KEY_TAP_BUTTON, tapButton)
            .addParam(KEY_PROFILE_TYPE, groupTypeString)
            .addParam(KEY_CONTACT_TYPE, groupTypeString)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Profile Video Action event
     * @param action Action name
     */
    @JvmStatic
    fun logProfileVideoAction(action: String) {
        val payload = AnalyticsEvent(EVENT_PROFILE_VIDEO_ACTION)
            .addParam(KEY_ACTION, action)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Message Invite Path event
     * @param path Invite path
     * @param type Optional type, only sent when not null
     */
    @JvmStatic
    fun logMessageInvitePath(path: String, type: String? = null) {
        val payload = AnalyticsEvent(EVENT_MESSAGE_INVITE_PATH)
            .addParam(KEY_PATH, path)
        // When type is null the Type key is left out of the payload entirely rather than sent
        // empty.
        if (type != null) {
            payload.addParam(KEY_TYPE_LOWER, type)
        }
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Create Conversation event
     * @param fromSource Source screen
     */
    @JvmStatic
    fun logCreateConversation(fromSource: String) {
        val payload = AnalyticsEvent(EVENT_CREATE_CONVERSATION)
            .addParam(KEY_SOURCE_LOWER, fromSource)
        analytics.Analytics.log(payload)
    }

    /**
     * Log the Joined Team event
     * @param fromSource Source screen
     */
    @JvmStatic
    fun logJoinedTeam(fromSource: String) {
        val payload = AnalyticsEvent(EVENT_JOINED_TEAM)
            .addParam(KEY_SOURCE_LOWER, fromSource)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Member Added event
     * @param groupType EGroupType
     */
    @JvmStatic
    fun logMemberAdded(groupType: EGroupType) {
        val payload = AnalyticsEvent(EVENT_MEMBER_ADDED)
            .addParam(KEY_TAP_BUTTON_LOWER, "Add Member")
            .addParam(KEY_DESTINATION, groupTypeLabel(groupType))
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Native Contact CTA event
     * @param tapButton Button name
     */
    @JvmStatic
    fun logNativeContactCta(tapButton: String) {
        val payload = AnalyticsEvent(EVENT_NATIVE_CONTACT_CTA)
            .addParam(KEY_TAP_BUTTON, tapButton)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Native Contact CTA Result event
     * @param results Result string
     */
    @JvmStatic
    fun logNativeContactCtaResult(results: String) {
        val payload = AnalyticsEvent(EVENT_NATIVE_CONTACT_CTA_RESULT)
            .addParam(KEY_RESULTS, results)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Personal Contact Filter event
     * @param filterType Selected contact source filter
     */
    @JvmStatic
    fun logPersonalContactFilter(filterType: EContactSourceType) {
        // Any source type other than the four listed, including an "all" selection, is reported as
        // "All".
        val filterString = when (filterType) {
            EContactSourceType.MICROSOFT -> FILTER_MICROSOFT
            EContactSourceType.GOOGLE -> FILTER_GOOGLE
            EContactSourceType.CLOUD -> FILTER_CLOUD
            EContactSourceType.DEVICE -> FILTER_DEVICE
            else -> FILTER_ALL
        }
        val payload = AnalyticsEvent(EVENT_PERSONAL_CONTACT_FILTER)
            .addParam(KEY_CONTACT_TYPE_LOWER, filterString)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Re-invite Modal Buttons Tapped event for the "Message" button
     * @param count Number of emails
     */
    @JvmStatic
    fun logReinviteMessageTapped(count: Int) {
        val payload = AnalyticsEvent(EVENT_REINVITE_MODAL_BUTTONS)
            .addParam(KEY_TAP_BUTTON, "Message")
            .addParam(KEY_TYPE, if (count == 1) "Single email" else "Multiple emails")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Re-invite Modal Buttons Tapped event for the "Send Invite" button
     * @param count Number of emails
     */
    @JvmStatic
    fun logReinviteSendInviteTapped(count: Int) {
        val payload = AnalyticsEvent(EVENT_REINVITE_MODAL_BUTTONS)
            .addParam(KEY_TAP_BUTTON, "Send Invite")
            .addParam(KEY_TYPE, if (count == 1) "Single email" else "Multiple emails")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Restore Team event
     * @param fromSource Source screen
     */
    @JvmStatic
    fun logRestoreTeam(fromSource: String) {
        val payload = AnalyticsEvent(EVENT_RESTORE_TEAM)
            .addParam(KEY_SOURCE_LOWER, fromSource)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the See No Search Result Screen event
     * @param sourceType SelectionAction
     */
    @JvmStatic
    fun logNoSearchResultScreen(sourceType: SelectionAction) {
        val payload = AnalyticsEvent(EVENT_SEE_NO_SEARCH_RESULT)
            .addParam(KEY_SOURCE_LOWER, sourceType.label)
        // The reported source is the label property of the SelectionAction, not its enum name.
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Share Invite via Link event
     */
    @JvmStatic
    fun logShareInviteViaLink() {
        val payload = AnalyticsEvent(EVENT_SHARE_INVITE_VIA_LINK)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Team Created event
     * @param teamType ETeamType
     */
    @JvmStatic
    fun logTeamCreated(teamType: ETeamType) {
        val payload = AnalyticsEvent(EVENT_TEAM_CREATED)
            .addParam(KEY_TEAM_TYPE, if (teamType == ETeamType.PRIVATE_TEAM) "Private" else "Public")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Team Filter event
     * @param filterType Filter type for teams
     */
    @JvmStatic
    fun logTeamFilterSelected(filterType: ETeamsFilterType) {
        // There is no else branch, so this when only compiles while every ETeamsFilterType value
        // is covered. Adding a filter type requires adding a label here.
        val source = when (filterType) {
            ETeamsFilterType.ALL_TEAMS -> "All teams"
            ETeamsFilterType.MY_TEAMS -> "My teams"
            ETeamsFilterType.PUBLIC_TEAMS -> "Public teams"
            ETeamsFilterType.ARCHIVED_TEAMS -> "Archived teams"
        }
        val payload = AnalyticsEvent(EVENT_TEAM_FILTER)
            .addParam("option", source)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Team Settings Updated event
     * @param isAdmin Whether the current user is a team admin
     * @param settingType Setting type category
     * @param settingName Setting name
     * @param settingValue Setting value
     */
    @JvmStatic
    fun logTeamSettingsUpdated(isAdmin: Boolean, settingType: String, settingName: String, settingValue: String) {
        val payload = AnalyticsEvent(EVENT_TEAM_SETTINGS_UPDATED)
            .addParam(KEY_USER_ROLE, if (isAdmin) "team admin" else "team member")
            .addParam(KEY_SETTING_TYPE, settingType)
            .addParam(KEY_SETTING_NAME, settingName)
            .addParam(KEY_SETTING_VALUE, settingValue)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Mobile User Invited event
     * @param inviteeEmail Invitee email address
     */
    @JvmStatic
    fun logMobileUserInvited(inviteeEmail: String) {
        val payload = AnalyticsEvent(EVENT_MOBILE_USER_INVITED)
            .addParam(KEY_INVITEE_EMAIL, inviteeEmail)
            .addParam(KEY_DOMAIN, HtmlTextUtils.getSubstringAfterLastAt(inviteeEmail))
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Federated Contacts Viewed event
     */
    @JvmStatic
    fun logFederatedContactsViewed() {
        val payload = AnalyticsEvent(EVENT_FEDERATED_CONTACTS_VIEWED)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Create New Contact Tapped event
     */
    @JvmStatic
    fun logCreateNewContactTapped(source: String) {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_CREATE_NEW_CONTACT_TAPPED)
                .addParam(KEY_SOURCE_LOWER, source)
        )
    }
    
    /**
     * Log the quick access "Add contacts to quick access" button event
     */
    @JvmStatic
    fun logQuickAccessAddContacts() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_BUTTONS)
                .addParam(KEY_TAP_BUTTON, "Add contacts to quick access")
        )
    }
    
    /**
     * Log the Add Quick Access Button event
     */
    @JvmStatic
    fun logAddQuickAccessButton() {
        analytics.Analytics.log(AnalyticsEvent(EVENT_ADD_QUICK_ACCESS_BUTTON))
    }
    
    /**
     * Log the quick access action sheet "call" option event
     */
    @JvmStatic
    fun logQuickAccessCallOption() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_ACTION_SHEET)
                .addParam(KEY_OPTION, "call")
        )
    }
    
    /**
     * Log the quick access edited "delete" event
     */
    @JvmStatic
    fun logQuickAccessDeleteEdit() {
        // The literal "action" matches KEY_ACTION. Delete and change-order edits share that key.
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_EDITED)
                .addParam("action", "delete")
        )
    }
    
    /**
     * Log the Add Button in Contacts Tapped event
     */
    @JvmStatic
    fun logAddButtonInContactsTapped() {
        analytics.Analytics.log(AnalyticsEvent(EVENT_ADD_BUTTON_IN_CONTACTS_TAPPED))
    }
    
    /**
     * Log the quick access "Delete" button event
     */
    @JvmStatic
    fun logQuickAccessDeleteTapped() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_BUTTONS)
                .addParam(KEY_TAP_BUTTON, "Delete")
        )
    }
    
    /**
     * Log the quick access edited "change order" event
     */
    @JvmStatic
    fun logQuickAccessChangeOrder() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_EDITED)
                .addParam("action", "change order")
        )
    }
    
    /**
     * Log the Quick Access Added event
     */
    @JvmStatic
    fun logQuickAccessAdded() {
        analytics.Analytics.log(AnalyticsEvent(EVENT_QUICK_ACCESS_ADDED))
    }
    
    /**
     * Log the quick access action sheet "message" option event
     */
    @JvmStatic
    fun logQuickAccessMessageOption() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_ACTION_SHEET)
                .addParam(KEY_OPTION, "message")
        )
    }
    
    /**
     * Log the Phone Call Add event from the contact list
     */
    @JvmStatic
    fun logPhoneCallAdd() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_PHONE_CALL_ADD)
                .addParam(KEY_SOURCE_LOWER, "contact list")
        )
    }
    
    /**
     * Log the quick access "Sort" button event
     */
    @JvmStatic
    fun logQuickAccessSortTapped() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_BUTTONS)
                .addParam(KEY_TAP_BUTTON, "Sort")
        )
    }
    
    /**
     * Log the Add Number to Contact event
     */
    @JvmStatic
    fun logAddNumberToContact(isCompanyContact: Boolean) {
        // Only two outcomes are possible, chosen by isCompanyContact alone.
        val action = if (isCompanyContact) {
            "add contact to a Northwind contact"
        } else {
            "add contact to a phone contact"
        }
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_ADD_NUMBER_TO_CONTACT)
                .addParam("action", action)
        )
    }
    
    /**
     * Log the quick access action sheet "text" option event
     */
    @JvmStatic
    fun logQuickAccessTextOption() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_ACTION_SHEET)
                .addParam(KEY_OPTION, "text")
        )
    }
    
    /**
     * Log the Add to Contacts Action Tapped event
     */
    @JvmStatic
    fun logAddToContactsAction(source: String, action: String) {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_ADD_TO_CONTACTS_ACTION_TAPPED)
                .addParam(KEY_SOURCE_LOWER, source)
                .addParam(KEY_ACTION_UPPER, action)
        )
    }
    
    /**
     * Log the quick access action sheet "video" option event
     */
    @JvmStatic
    fun logQuickAccessVideoOption() {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_QUICK_ACCESS_ACTION_SHEET)
                .addParam(KEY_OPTION, "video")
        )
    }
    
    /**
     * Log the Add to Contacts Action Tapped event from the dial pad
     */
    @JvmStatic
    fun logDialPadAddToContactsAction(action: String) {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_ADD_TO_CONTACTS_ACTION_TAPPED)
                .addParam(KEY_SOURCE_LOWER, "dial pad")
                .addParam(KEY_ACTION_UPPER, action)
        )
    }
    
    /**
     * Maps a custom status text to its suggestion label, or "others" if it is not a suggestion.
     */
    private fun resolveSourceName(source: String?): String {
        // This is a linear scan over every custom status option on each call. The first index
        // whose combined text equals source wins, and its suggestion text is sent. A source
        // matching no combined text, a user-typed status for example, is reported as "others".
        val count = CustomStatusOptions.count
        for (index in 0 until count) {
            if (CustomStatusOptions.getCombinedText(index) == source) {
                return CustomStatusOptions.getSuggestionText(index)
            }
        }
        return "others"
    }

    /**
     * Log the Custom Status event
     */
    @JvmStatic
    fun logCustomStatus(source: String?) {
        val payload = AnalyticsEvent(EVENT_APP_SETTINGS_CUSTOM_STATUS)
            .addParam(KEY_STATUS, resolveSourceName(source))
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Create New Contact event
     */
    @JvmStatic
    fun logCreateNewContactSource(source: String, contactSourceType: EContactSourceType) {
        // Every source not listed, device contacts included, is reported as "Phone contact".
        val option = when (contactSourceType) {
            EContactSourceType.MICROSOFT -> "Microsoft contact"
            EContactSourceType.GOOGLE -> "Google contact"
            EContactSourceType.CLOUD -> "Northwind contact"
            else -> "Phone contact"
        }
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_CREATE_NEW_CONTACT)
                .addParam(KEY_SOURCE_LOWER, source)
                .addParam(KEY_OPTION, option)
        )
    }
    
    /**
     * Log the Block Caller event
     */
    @JvmStatic
    fun logBlockCaller(source: String, isBlocked: Boolean) {
        val payload = AnalyticsEvent(EVENT_BLOCK_CALLER)
            .addParam(KEY_SOURCE_LOWER, source)
            .addParam(KEY_ACTION_UPPER, if (isBlocked) "block" else "unblock")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Search Result Tapped event
     */
    @JvmStatic
    fun logSearchResultTapped(type: ELocalSearchType, data: Any) {
        val contactType = when (type) {
            ELocalSearchType.LOCAL_SEARCH_DIRECTORY_CONTACTS -> {
                // data is cast with as?, so a non-IContact value or a null type falls to the else
                // branch instead of throwing. Directory results with neither directory type are
                // reported as a company contact.
                when ((data as? IContact)?.type) {
                    EContactType.GOOGLE_DIRECTORY -> CONTACT_TYPE_GOO_DIRECTORY_CONTACT
                    EContactType.MICROSOFT_GAL -> CONTACT_TYPE_MS_DIRECTORY_CONTACT
                    else -> CONTACT_TYPE_COMPANY
                }
            }
            ELocalSearchType.LOCAL_SEARCH_GUEST_CONTACTS -> CONTACT_TYPE_GUEST_USER
            // Personal and cloud searches share one mapping. The label depends on the contact's
            // own type, not on which search produced it. Unrecognised types become "personal
            // contact".
            ELocalSearchType.LOCAL_SEARCH_PERSONAL_CONTACTS,
            ELocalSearchType.LOCAL_SEARCH_CLOUD_CONTACTS -> {
                // These labels are the short CONTACT_TYPE_* values such as "device" and "cloud".
                // contactTypeLabel sends "device contact" and "cloud contact" for the same types,
                // so the two events are not directly comparable.
                when ((data as? IContact)?.type) {
                    EContactType.DEVICE -> CONTACT_TYPE_DEVICE_CONTACT
                    EContactType.CLOUD -> CONTACT_TYPE_CLOUD_CONTACT
                    EContactType.MICROSOFT -> CONTACT_TYPE_MS_CONTACT
                    EContactType.GOOGLE -> CONTACT_TYPE_GOO_CONTACT
                    else -> CONTACT_TYPE_PERSONAL_USER
                }
            }
            ELocalSearchType.LOCAL_SEARCH_TEAMS -> "teams"
            else -> "other"
        }
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_SEARCH_RESULT_TAPPED)
                .addParam(KEY_CONTACT_TYPE_LOWER, contactType)
        )
    }
    
    /**
     * Log the Avatar Click event
     */
    @JvmStatic
    fun logAvatarClick(contactType: EContactType) {
        val contactTypeString = contactTypeLabel(contactType)
        val payload = AnalyticsEvent(EVENT_AVATAR_CLICK)
            .addParam(KEY_PROFILE_TYPE_UPPER, PROFILE_TYPE_ONE_TO_ONE)
            .addParam(KEY_CONTACT_TYPE_LOWER, contactTypeString)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Transfer Actions Tapped event
     */
    @JvmStatic
    fun logTransferActionTapped(action: String, fromDialPad: Boolean = false) {
        val source = if (fromDialPad) "dialpad" else "transfer call"
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_TRANSFER_ACTIONS_TAPPED)
                .addParam(KEY_ACTION_UPPER, action)
                .addParam(KEY_SCREEN, source)
        )
    }
    
    /**
     * Log the Search Time Consumption event
     */
    @JvmStatic
    fun logSearchTimeConsumption(duration: Long, source: String) {
        // Durations are in milliseconds. Anything under 3000 is dropped, and exactly 3000 is
        // logged. The value is sent as seconds in a Double, so 4500 becomes 4.5 and 3000 becomes
        // 3.0.
        if (duration < SLOW_SEARCH_THRESHOLD_MS) return // Fast searches are not logged
        val payload = AnalyticsEvent(EVENT_SEARCH_TIME_CONSUMPTION)
            .addParam(KEY_SEARCH_SRC_TYPE, source)
            .addParam(KEY_DURATION, duration / 1000.0)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Contacts Deleted event
     */
    @JvmStatic
    fun logContactsDeleted(shouldApply: Boolean, contactSourceType: EContactSourceType) {
        // Everything other than Microsoft and Google, device contacts included, is reported as
        // "Cloud".
        val dataValue = when (contactSourceType) {
            EContactSourceType.MICROSOFT -> "Microsoft"
            EContactSourceType.GOOGLE -> "Google"
            else -> "Cloud"
        }
        val payload = AnalyticsEvent(EVENT_CONTACTS_DELETED)
            .addParam(KEY_ACTION_UPPER, if (shouldApply) "Cancel" else "Done")
            .addParam(KEY_CONTACT_TYPE_LOWER, dataValue)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Quick Access Toggle event
     */
    @JvmStatic
    fun logAddQuickAccessToggle(isOn: Boolean) {
        val action = if (isOn) "on" else "off"
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_PROFILE_ADD_QUICK_ACCESS_TOGGLE)
                .addParam(KEY_ACTION_UPPER, action)
        )
    }
    
    /**
     * Log the Contacts Edited or Contacts Added event
     */
    @JvmStatic
    fun logContactsEditedOrAdded(isEdit: Boolean, shouldApply: Boolean) {
        val event = if (isEdit) EVENT_CONTACTS_EDITED else EVENT_CONTACTS_ADDED
        analytics.Analytics.log(
            AnalyticsEvent(event)
                .addParam(KEY_ACTION_UPPER, if (shouldApply) "Cancel" else "Done")
        )
    }
    
    /**
     * Log the Create New Action Tapped event for "New Contact"
     */
    @JvmStatic
    fun logNewContactTapped() {
        val payload = AnalyticsEvent(EVENT_CREATE_NEW_ACTION_TAPPED)
            .addParam(KEY_TAP_BUTTON, "New Contact")
            .addParam(KEY_SCREEN, "Contacts")
            .addParam(KEY_SOURCE, SOURCE_CONTACTS_MENU)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Create New Action Tapped event for "Create Team"
     */
    @JvmStatic
    fun logCreateTeamTapped() {
        val payload = AnalyticsEvent(EVENT_CREATE_NEW_ACTION_TAPPED)
            .addParam(KEY_TAP_BUTTON, "Create Team")
            .addParam(KEY_SCREEN, "Contacts")
            .addParam(KEY_SOURCE, SOURCE_CONTACTS_MENU)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Create New Action Tapped event for "Invite People"
     */
    @JvmStatic
    fun logInvitePeopleTapped() {
        val payload = AnalyticsEvent(EVENT_CREATE_NEW_ACTION_TAPPED)
            .addParam(KEY_TAP_BUTTON, "Invite People")
            .addParam(KEY_SCREEN, "Contacts")
            .addParam(KEY_SOURCE, SOURCE_CONTACTS_MENU)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Message Invite Path event without a type.
     */
    @JvmStatic
    fun logInvitePathOnly(path: String) {
        // logMessageInvitePath has a default parameter but no @JvmOverloads, so Java callers see
        // only the two-argument form. This one-argument entry point sends the event without a Type
        // key.
        logMessageInvitePath(path)
    }
    
    /**
     * Log the Dial Pad Displayed event
     */
    @JvmStatic
    fun logDialPadDisplayed() {
        val payload = AnalyticsEvent(EVENT_DIAL_PAD_DISPLAYED)
            .addParam(KEY_SOURCE, "Dial pad button")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Own Profile Edited event
     */
    fun logOwnProfileEdited(action: String) {
        val payload = AnalyticsEvent(EVENT_OWN_PROFILE_EDITED)
            .addParam(KEY_ACTION, action)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Contact Filter event
     */
    fun logContactFilter(selectedFilterNumber: Int, allFilterNumber: Int) {
        // allFilterNumber is not a constant, so it is checked first, before 0 and 1. Selecting
        // every filter reports "All" even when the total is 0 or 1: 1 of 1 gives "All", not
        // "single company". With 5 filters, 0 gives "not selected", 1 gives "single company" and 2
        // to 4 give "multiple companies".
        val option = when (selectedFilterNumber) {
            allFilterNumber -> "All"
            0 -> "not selected"
            1 -> "single company"
            else -> "multiple companies"
        }
        val payload = AnalyticsEvent(EVENT_CONTACT_FILTER)
            .addParam(KEY_OPTION, option)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Group Settings Updated event
     */
    @JvmStatic
    fun logGroupSettingsUpdated(settingType: String, settingName: String, settingValue: String) {
        val payload = AnalyticsEvent(EVENT_GROUP_SETTINGS_UPDATED)
            .addParam(KEY_SETTING_TYPE, settingType)
            .addParam(KEY_SETTING_NAME, settingName)
            .addParam(KEY_SETTING_VALUE, settingValue)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the group SMS Profile Button Clicked event
     */
    @JvmStatic
    fun logGroupSmsProfileButtonClick(tapButton: String) {
        val payload = AnalyticsEvent(EVENT_PROFILE_BUTTON_CLICKED)
            .addParam(KEY_TAP_BUTTON, tapButton)
            .addParam(KEY_PROFILE_TYPE, "group SMS")
            .addParam(KEY_CONTACT_TYPE, "group SMS")
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Group To Team Converted event
     */
    @JvmStatic
    fun logGroupToTeamConverted(source: String) {
        val payload = AnalyticsEvent(EVENT_GROUP_TO_TEAM_CONVERTED)
            .addParam(KEY_SOURCE, source)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Invite New User From Guest Empty Screen event
     */
    @JvmStatic
    fun logInviteNewUserFromGuestEmpty() {
        val payload = AnalyticsEvent(EVENT_INVITE_NEW_USER_FROM_GUEST_EMPTY)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Log the Invite People On Screen event
     */
    fun logInvitePeopleOnScreen() {
        val payload = AnalyticsEvent(EVENT_INVITE_PEOPLE_ON_SCREEN)
        analytics.Analytics.log(payload)
    }
    
    /**
     * Convert group type to string
     */
    private fun groupTypeLabel(groupType: EGroupType): String {
        // Every group type other than TEAM_GROUP and MULTI_USER_GROUP maps to "1:1". The 1:1
        // contact event sends that same string through PROFILE_TYPE_ONE_TO_ONE.
        return when (groupType) {
            EGroupType.TEAM_GROUP -> "team"
            EGroupType.MULTI_USER_GROUP -> "group"
            else -> "1:1"
        }
    }
    
    /**
     * Convert contact type to string
     */
    fun contactTypeLabel(contactType: EContactType): String {
        // This is public and shared by the profile-button and avatar events. GLIP and RC_COMPANY
        // both map to "company contact". Any type not listed, including new enum values, is
        // reported as "others".
        return when (contactType) {
            EContactType.DEVICE -> "device contact"
            EContactType.CLOUD -> "cloud contact"
            EContactType.MICROSOFT -> "microsoft contact"
            EContactType.GOOGLE -> "google contact"
            EContactType.GLIP -> CONTACT_TYPE_COMPANY
            EContactType.SHARED_LINE_GROUP -> CONTACT_TYPE_SHARED_LINE
            EContactType.CALL_QUEUE -> CONTACT_TYPE_CALL_QUEUE
            EContactType.PAGING_GROUP -> CONTACT_TYPE_PAGING_GROUP
            EContactType.RC_COMPANY -> CONTACT_TYPE_COMPANY
            EContactType.UNKNOWN -> CONTACT_TYPE_UNKNOWN_USER
            else -> CONTACT_TYPE_3RD_PARTY_CONTACT
        }
    }

    @JvmStatic
    fun logFederationOfficeFilterSelected(selectedCount: Int, totalCount: Int) {
        analytics.Analytics.log(
            AnalyticsEvent(EVENT_OFFICE_FILTER_SELECTED)
                .addParam("selected", selectedCount)
                .addParam("total", totalCount)
        )
    }
}
