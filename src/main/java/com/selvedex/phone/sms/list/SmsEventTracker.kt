/*
 * Builds analytics events for the SMS/MMS list and conversation screens and passes each one to
 * Analytics.track. Each track method creates an AnalyticsEvent with a fixed event name, adds
 * parameters with addParam inside apply, and then tracks it. trackListAction is the only method
 * that sends two events. Private helpers turn flags and enums into labels: destination gives
 * "Group" or "1:1", addDestinationAndSource chooses between the new-text screen and a thread,
 * getContactTypeLabel groups contact types, and buildFileCombination describes a message's
 * content. The object holds only constants, so calls need no order and share no mutable state.
 */
package com.selvedex.phone.sms.list

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.EContactType
import com.selvedex.message.messages.compose.attachment.AttachmentItem
import com.selvedex.uikit.utils.FileSizeUtils

object SmsEventTracker {

    /**
     * Used in two places: as the tapButton value of the bulk-actions event in
     * trackDeleteSelectedTapped, and as the option value of the SMS bulk-delete event in
     * trackBulkDeleteSelected.
     */
    private const val DELETE_SELECTED = "delete selected"

    private const val GROUP = "Group"

    private const val ONE_TO_ONE = "1:1"

    /**
     * Serves as the type parameter for bulk and list actions. It is also the first part that
     * buildFileCombination adds when a message has text.
     */
    private const val TYPE_TEXT = "text"

    private const val FAILED_MESSAGE = "Failed message"

    private const val KEY_FROM_WHERE = "fromWhere"

    private const val KEY_CONTACT_TYPE = "contactType"

    private const val KEY_SOURCE = "source"

    private const val KEY_DESTINATION = "destination"

    private const val KEY_WHOSE_MESSAGE = "whoseMessage"

    private const val THIS_USER = "This user"

    private const val OTHERS = "Others"

    private const val OPEN_IN_BROWSER = "Open in Browser"

    private const val COPY_URL = "Copy URL"

    private const val SHARE_URL = "Share URL"

    private const val COPY = "Copy"

    private const val SELECT_TO_DELETE = "Select to delete"

    private const val DELETE_FAILED_MESSAGE = "Delete Failed Message"

    private const val TEXT_MESSAGE = "text message"

    private const val DELETE_ALL = "delete all"

    private const val KEY_TAP_BUTTON = "tapButton"

    private const val SOURCE_NEW_TEXT_SCREEN = "from new text screen"

    private const val SOURCE_CONVERSATION_THREAD = "from text conversation thread screen"

    private const val SOURCE_TEXT_PLUS_BUTTON = "text + button"

    private const val CALL_BUTTON_TAP = "Call Button Tap"

    private const val PHONE_NUMBER_CLICK = "Phone Number Click"

    private const val CONTACT_DEVICE = "device contact"

    private const val CONTACT_COMPANY = "company contact"

    private const val CONTACT_CLOUD = "cloud contact"

    private const val CONTACT_NON = "non contact"

    private const val NEW_SMS = "New SMS"

    private const val LONG_PRESS_ACTION_SHEET = "long-press action sheet"

    private const val HAS_UMI = "hasUMI"

    private const val NO_UMI = "noUMI"

    private const val YES = "Yes"

    private const val NO = "No"

    private const val KEY_IS_GROUP = "isGroup"

    private const val KEY_IS_PAGER = "isPager"

    private const val KEY_FILE_COUNT = "fileCount"

    private const val KEY_FILE_COMBINATION = "fileCombination"

    private const val TAKE_A_PHOTO = "Take a Photo"

    private const val SHARE_A_PHOTO = "Share a photo"

    private const val SHARE_A_FILE = "Share a file"

    private const val KEY_TYPE = "type"

    private const val SELECT_ALL = "select all"

    private const val UNSELECT_ALL = "unselect all"

    private const val KEY_OPTION = "option"

    private const val DELETE = "Delete"

    private const val CANCEL = "Cancel"

    private const val KEY_CONTACT_NUM = "contactNum"

    private const val GROUP_SMS_REPLY = "group SMS reply"

    private const val KEY_GROUP_TOGGLE = "groupToggle"

    private const val KEY_POST_TYPE = "postType"

    private const val POST_TYPE_NORMAL_SMS = "normal sms message"

    private const val POST_TYPE_MMS = "mms message"

    private const val KEY_JOINED_VIA = "JoinedVia"

    private const val KEY_RC_APP_INSTALLED = "RC App Installed?"

    private const val KEY_USERS_RECEIVING = "usersReceiving"

    private const val KEY_ACTION = "action"

    /**
     * A string, so usersReceiving is sent as "1". contactNum and fileCount are passed to addParam
     * as Int values.
     */
    private const val ONE = "1"

    /**
     * Several methods share these event names and differ only in parameters. The action-sheet
     * event is used by the long-press and link methods. The bulk-actions event is used by four
     * methods. The voice-call, bulk-delete and notification-action events are each used by two,
     * and the create-new-buttons event by three.
     */
    private val EVENT_CONVERSATION_ACTION_SHEET_TAPPED = "Conversation Action Sheet Tapped"

    private val EVENT_MESSAGE_DELETED = "Glip_Mobile_phone_messageDeleted"

    private val EVENT_CREATE_NEW_ACTION_TAPPED = "Create New Action Tapped"

    private val EVENT_MESSAGE_NOTIFICATION_ACTION_TAPPED = "Message Notification Action Tapped"

    private val EVENT_CONVERSATION_LIST_AVATAR_TAPPED = "Glip_Mobile_phone_smsConversationListAvatarTapped"

    private val EVENT_NEW_MOBILE_VOICE_CALL = "New Mobile Voice Call"

    private val EVENT_BULK_ACTIONS = "Glip_Mobile_phone_bulkActions"

    private val EVENT_SMS_BULK_DELETE = "Glip_Mobile_phone_smsBulkDelete"

    private val EVENT_MULTIPLE_TEXT_MESSAGE = "Glip_Mobile_Phone_multipleTextMessage"

    private val EVENT_CALLER_ID_LIST_CHANGED = "Glip_Mobile_phone_SMSCallerIDListChanged"

    private val EVENT_GROUP_MESSAGE_TOGGLE = "Glip_Mobile_Phone_groupMessageToggle"

    private val EVENT_LOCAL_SEARCH_TRIGGERED = "Glip_Mobile_phone_smsLocalSearchTriggered"

    private val EVENT_LOCAL_SEARCH_RESULT_TAPPED = "Glip_Mobile_phone_smsLocalSearchResultTapped"

    private val EVENT_NEW_MOBILE_SMS = "New Mobile SMS/MMS"

    private val EVENT_TEXT_FILTER = "Glip_Mobile_phone_textFilter"

    private val EVENT_LIST_ACTION = "Glip_Mobile_phone_listAction"

    private val EVENT_CREATE_NEW_BUTTONS_TAPPED = "Create New Buttons Tapped"

    @JvmStatic
    fun trackLongPressAction(
        action: Int,
        isGroup: Boolean,
        isThisUserMessage: Boolean
    ) {
        // Maps the numeric action code to a label: 1 gives Copy, 2 gives Select to delete, 3 gives
        // Delete Failed Message. Any other code gives an empty label, and that label is still
        // added as the action parameter.
        val actionName = getLongPressActionName(action)
        // These inline literals give the same result as destination(isGroup).
        val destination = if (isGroup) "Group" else "1:1"
        val whoseMessage = if (isThisUserMessage) "This user" else "Others"
        val analyticsEvent = AnalyticsEvent(EVENT_CONVERSATION_ACTION_SHEET_TAPPED).apply {
            addParam(KEY_ACTION, actionName)
            addParam(KEY_SOURCE, SOURCE_CONVERSATION_THREAD)
            addParam(KEY_DESTINATION, destination)
            addParam(KEY_FROM_WHERE, LONG_PRESS_ACTION_SHEET)
            addParam(KEY_WHOSE_MESSAGE, whoseMessage)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackLinkActionTapped(action: Int, isGroup: Boolean, isThisUserMessage: Boolean) {
        // The link action codes 1 to 3 overlap with the long-press codes but map to different
        // labels. Both methods report under the same event name, so the caller must pick the
        // method that matches the sheet that was shown.
        val actionName = when (action) {
            1 -> OPEN_IN_BROWSER
            2 -> COPY_URL
            3 -> SHARE_URL
            else -> ""
        }
        val destination = if (isGroup) "Group" else "1:1"
        val whoseMessage = when {
            isThisUserMessage -> THIS_USER
            else -> OTHERS
        }
        val analyticsEvent = AnalyticsEvent(EVENT_CONVERSATION_ACTION_SHEET_TAPPED).apply {
            addParam(KEY_ACTION, actionName)
            addParam(KEY_WHOSE_MESSAGE, whoseMessage)
            addParam(KEY_SOURCE, SOURCE_CONVERSATION_THREAD)
            addParam(KEY_FROM_WHERE, LONG_PRESS_ACTION_SHEET)
            addParam(KEY_DESTINATION, destination)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackTextFilter(type: ConversationFilterType) {
        // The else branch covers FAILED and any other value. The labels here are lowercase apart
        // from "All texts", while trackListAction capitalises them. For example, UNREAD gives
        // "unread" here but "Unread" there.
        val option = when (type) {
            ConversationFilterType.ALL -> "All texts"
            ConversationFilterType.UNREAD -> "unread"
            ConversationFilterType.DRAFT -> "draft"
            else -> "failed"
        }
        val analyticsEvent = AnalyticsEvent(EVENT_TEXT_FILTER).apply {
            addParam(KEY_OPTION, option)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackPagerNotificationAction(isPager: Boolean) {
        val analyticEvent = AnalyticsEvent(EVENT_MESSAGE_NOTIFICATION_ACTION_TAPPED).apply {
            // The literal key and values match KEY_IS_PAGER, YES and NO.
            addParam("isPager", if (isPager) "Yes" else "No")
        }
        Analytics.track(analyticEvent)
    }

    /**
     * Shared mapping from the group flag to the destination label: true gives "Group", false gives
     * "1:1".
     */
    private fun destination(isGroup: Boolean) = if (isGroup) "Group" else "1:1"

    @JvmStatic
    fun trackBulkActionTapped(tapButton: String) {
        val analyticsEvent = AnalyticsEvent(EVENT_BULK_ACTIONS).apply {
            addParam(KEY_TAP_BUTTON, tapButton)
            addParam(KEY_TYPE, TYPE_TEXT)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackVoiceCallFromCallButton(isGroup: Boolean, isRCAppInstalled: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_NEW_MOBILE_VOICE_CALL).apply {
            addParam(KEY_JOINED_VIA, CALL_BUTTON_TAP)
            addParam(KEY_RC_APP_INSTALLED, if (isRCAppInstalled) YES else NO)
            addParam(KEY_DESTINATION, destination(isGroup))
            addParam(KEY_USERS_RECEIVING, ONE)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackVoiceCallFromPhoneNumber(isGroup: Boolean, isRCAppInstalled: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_NEW_MOBILE_VOICE_CALL).apply {
            addParam(KEY_JOINED_VIA, PHONE_NUMBER_CLICK)
            addParam(KEY_RC_APP_INSTALLED, if (isRCAppInstalled) YES else NO)
            addParam(KEY_DESTINATION, destination(isGroup))
            addParam(KEY_USERS_RECEIVING, ONE)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackSelectAll() {
        val analyticsEvent = AnalyticsEvent(EVENT_BULK_ACTIONS).apply {
            addParam(KEY_TAP_BUTTON, SELECT_ALL)
            addParam(KEY_TYPE, TYPE_TEXT)
        }
        Analytics.track(analyticsEvent)
    }

    // The new text screen always reports a 1:1 destination.
    private fun AnalyticsEvent.addDestinationAndSource(
        isNewTextScreen: Boolean,
        isGroup: Boolean
    ) {
        // When isNewTextScreen is true, isGroup is ignored entirely and the source becomes the
        // new-text-screen label.
        if (isNewTextScreen) {
            addParam(KEY_DESTINATION, destination(false))
            addParam(KEY_SOURCE, SOURCE_NEW_TEXT_SCREEN)
        } else {
            addParam(KEY_DESTINATION, destination(isGroup))
            addParam(KEY_SOURCE, SOURCE_CONVERSATION_THREAD)
        }
    }

    @JvmStatic
    fun trackShareFile(isGroup: Boolean, isNewTextScreen: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_CREATE_NEW_BUTTONS_TAPPED).apply {
            addParam(KEY_ACTION, SHARE_A_FILE)
            addDestinationAndSource(isNewTextScreen, isGroup)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackSharePhoto(isGroup: Boolean, isNewTextScreen: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_CREATE_NEW_BUTTONS_TAPPED).apply {
            addParam(KEY_ACTION, SHARE_A_PHOTO)
            addDestinationAndSource(isNewTextScreen, isGroup)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackTakePhoto(isGroup: Boolean, isNewTextScreen: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_CREATE_NEW_BUTTONS_TAPPED).apply {
            addParam(KEY_ACTION, TAKE_A_PHOTO)
            addDestinationAndSource(isNewTextScreen, isGroup)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackUnselectAll() {
        val analyticsEvent = AnalyticsEvent(EVENT_BULK_ACTIONS).apply {
            addParam(KEY_TAP_BUTTON, UNSELECT_ALL)
            addParam(KEY_TYPE, TYPE_TEXT)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackEnterBulkMode() {
        // The event name is an inline literal, and the event carries no parameters.
        val analyticsEvent = AnalyticsEvent("Glip_mobile_phone_enterBulkMode")
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun getContactTypeLabel(contactType: EContactType): String {
        // Three types collapse into "company contact". DEVICE and CLOUD get their own labels.
        // Every other value, including any enum value added later, falls to "non contact".
        return when (contactType) {
            EContactType.DEVICE -> CONTACT_DEVICE
            EContactType.TEAM_CONTACT, EContactType.GLIP, EContactType.RC_COMPANY ->
                CONTACT_COMPANY
            EContactType.CLOUD -> CONTACT_CLOUD
            else -> CONTACT_NON
        }
    }

    // Joins the kinds of content in a message, e.g. "text+files+images".
    private fun buildFileCombination(
        text: String?,
        attachmentItems: List<AttachmentItem>?
    ): String {
        // Parts are always added in the order text, files, images, regardless of attachment order.
        // Example: text "hi" with a PDF and a JPEG gives "text+files+images". Null or empty text
        // with no attachments gives an empty string.
        val parts = mutableListOf<String>()

        if (!text.isNullOrEmpty()) {
            parts.add(TYPE_TEXT)
        }

        // Comparing with == true turns a null list into false. An attachment counts as a file when
        // FileSizeUtils does not classify its mime type as an image.
        val hasFiles = attachmentItems?.any { !isImageType(it.mimeType) } == true
        if (hasFiles) {
            parts.add("files")
        }

        // A message can set both flags, for example one image and one document.
        val hasImages = attachmentItems?.any { isImageType(it.mimeType) } == true
        if (hasImages) {
            parts.add("images")
        }
        return parts.joinToString("+")
    }

    private fun isImageType(mimeType: String?) = FileSizeUtils.isImageMimeType(mimeType)

    @JvmStatic
    fun trackAvatarTapped(isGroup: Boolean, contactType: EContactType) {
        val analyticsEvent = AnalyticsEvent(EVENT_CONVERSATION_LIST_AVATAR_TAPPED).apply {
            // The contact type is added only for 1:1 conversations. Group taps report just the
            // destination.
            if (!isGroup) {
                addParam(KEY_CONTACT_TYPE, getContactTypeLabel(contactType))
            }
            addParam(KEY_DESTINATION, destination(isGroup))
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackListAction(itemType: ConversationFilterType, action: String) {
        // This when is an expression with no else branch, so it must cover every
        // ConversationFilterType value. Adding a value to that type stops this from compiling
        // until a label is given here.
        val source = when (itemType) {
            ConversationFilterType.ALL -> "All texts"
            ConversationFilterType.UNREAD -> "Unread"
            ConversationFilterType.DRAFT -> "Draft"
            ConversationFilterType.FAILED -> "Failed"
        }
        val analyticsEvent = AnalyticsEvent(EVENT_LIST_ACTION).apply {
            addParam(KEY_SOURCE, source)
            addParam(KEY_TYPE, TYPE_TEXT)
            addParam(KEY_ACTION, action)
        }
        Analytics.track(analyticsEvent)
        // A second event is sent with the same action and a fixed lowercase destination of
        // "group". Every call therefore produces two tracked events.
        val eventTextRead = AnalyticsEvent("Message Read/Unread").apply {
            addParam(KEY_ACTION, action)
            addParam(KEY_DESTINATION, "group")
        }
        Analytics.track(eventTextRead)
    }

    @JvmStatic
    fun trackBulkDeleteAll(isGroup: Boolean) {
        // Differs from trackBulkDeleteSelected only in the option label.
        val analyticsEvent = AnalyticsEvent(EVENT_SMS_BULK_DELETE).apply {
            addParam(KEY_TYPE, TEXT_MESSAGE)
            addParam(KEY_OPTION, DELETE_ALL)
            addParam(KEY_DESTINATION, destination(isGroup))
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackFailedMessageDeleted(isDelete: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_MESSAGE_DELETED).apply {
            // isDelete true reports Delete. Any dismissal reported as false reports Cancel.
            addParam(KEY_ACTION, if (isDelete) DELETE else CANCEL)
            addParam(KEY_TYPE, FAILED_MESSAGE)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackDeleteSelectedTapped() {
        val analyticsEvent = AnalyticsEvent(EVENT_BULK_ACTIONS).apply {
            addParam(KEY_TYPE, TYPE_TEXT)
            addParam(KEY_TAP_BUTTON, DELETE_SELECTED)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackBulkDeleteSelected(isGroup: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_SMS_BULK_DELETE).apply {
            addParam(KEY_TYPE, TEXT_MESSAGE)
            addParam(KEY_OPTION, DELETE_SELECTED)
            addParam(KEY_DESTINATION, destination(isGroup))
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackNewSmsTapped() {
        val analyticsEvent = AnalyticsEvent(EVENT_CREATE_NEW_ACTION_TAPPED).apply {
            addParam(KEY_SOURCE, SOURCE_TEXT_PLUS_BUTTON)
            addParam(KEY_TAP_BUTTON, NEW_SMS)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackGroupToggle(isGroup: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_GROUP_MESSAGE_TOGGLE).apply {
            // False maps to "Individual", not to the "1:1" label used elsewhere.
            addParam(KEY_GROUP_TOGGLE, if (isGroup) GROUP else "Individual")
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackGroupSmsReply() {
        val analyticsEvent = AnalyticsEvent(EVENT_MESSAGE_NOTIFICATION_ACTION_TAPPED).apply {
            addParam(KEY_ACTION, GROUP_SMS_REPLY)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackMmsFileAlert(alertType: String) {
        // Event name and key are literals. alertType is sent exactly as given.
        val analyticsEvent = AnalyticsEvent("Glip_mobile_phone_MMSFileAlert").apply {
            addParam("alertType", alertType)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackMultipleTextMessage(contactNum: Int, isGroup: Boolean, isPager: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_MULTIPLE_TEXT_MESSAGE).apply {
            // contactNum goes in as a number, while the two flags become "Yes" or "No".
            addParam(KEY_CONTACT_NUM, contactNum)
            addParam(KEY_IS_GROUP, if (isGroup) YES else NO)
            addParam(KEY_IS_PAGER, if (isPager) YES else NO)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackCallerIdListChanged() {
        val analyticsEvent = AnalyticsEvent(EVENT_CALLER_ID_LIST_CHANGED)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackLocalSearchResultTapped(isGroup: Boolean, hasUMI: Boolean) {
        val analyticsEvent = AnalyticsEvent(EVENT_LOCAL_SEARCH_RESULT_TAPPED).apply {
            addParam(KEY_DESTINATION, destination(isGroup))
            // The type parameter records whether the result had a UMI, as hasUMI or noUMI.
            addParam(KEY_TYPE, if (hasUMI) HAS_UMI else NO_UMI)
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackLocalSearchTriggered() {
        val analyticsEvent = AnalyticsEvent(EVENT_LOCAL_SEARCH_TRIGGERED)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackNewSmsOrMms(
        isNewTextScreenGroup: Boolean,
        contactType: EContactType,
        isSms: Boolean,
        isNewTextScreenFrom: Boolean,
        isGroup: Boolean,
        isPager: Boolean,
        text: String?,
        attachmentItems: List<AttachmentItem>?,
        isFromBubble: Boolean
    ) {
        // Example: isSms false, empty text and one JPEG attachment give postType "mms message",
        // fileCount 1 and fileCombination "images".
        val analyticsEvent = AnalyticsEvent(EVENT_NEW_MOBILE_SMS).apply {
            val contactTypeName = getContactTypeLabel(contactType)
            addParam(KEY_CONTACT_TYPE, contactTypeName)
            val typeLabel = if (isSms) POST_TYPE_NORMAL_SMS else POST_TYPE_MMS
            addParam(KEY_POST_TYPE, typeLabel)
            // isGroup feeds only the isGroup parameter. The destination is taken from
            // isNewTextScreenGroup further down.
            addParam(KEY_IS_GROUP, if (isGroup) YES else NO)
            val pager = if (isPager) YES else NO
            addParam(KEY_IS_PAGER, pager)
            // A null attachment list counts as zero files.
            val fileCount = attachmentItems?.size ?: 0
            addParam(KEY_FILE_COUNT, fileCount)
            val fileCombination = buildFileCombination(text, attachmentItems)
            addParam(KEY_FILE_COMBINATION, fileCombination)
            // fromWhere tells a send from a bubble apart from one inside the app.
            val source = if (isFromBubble) "Bubble" else "inApp"
            addParam(KEY_FROM_WHERE, source)
            // Note the argument order: isNewTextScreenFrom selects the source, and
            // isNewTextScreenGroup acts as the group flag. When isNewTextScreenFrom is true, the
            // destination is always 1:1.
            addDestinationAndSource(isNewTextScreenFrom, isNewTextScreenGroup)
        }
        Analytics.track(analyticsEvent)
    }

    fun getLongPressActionName(action: Int): String {
        return when (action) {
            1 -> COPY
            2 -> SELECT_TO_DELETE
            3 -> DELETE_FAILED_MESSAGE
            else -> ""
        }
    }
}
