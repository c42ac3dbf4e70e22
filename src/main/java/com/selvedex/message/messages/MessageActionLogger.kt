/*
 * Turns messaging-screen user actions into analytics events. Each public method builds one
 * AnalyticsEvent with string or number properties and passes it to Analytics.track, except
 * buildPageView, which returns a TrackingEvent for the caller to send. The nested enums name the
 * places and actions that callers report. Private label functions turn those enums, and
 * EGroupType, into the exact property strings that get sent. Many methods share one event name and
 * differ only by an action, tapButton or JoinedVia value, so that value is the only thing that
 * tells those events apart. The object keeps no mutable state, but a few methods read a post's
 * current bookmark or pin flag, so they must run before that flag changes.
 */
package com.selvedex.message.messages

import com.attofficeathand.android.R
import android.util.Pair
import android.view.MenuItem
import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import app.audio2.AudioRouteManager
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.IVoicemail
import com.selvedex.message.messages.compose.attachment.AttachmentItem
import com.selvedex.message.messages.conversation.posts.PostDetailArguments
import com.selvedex.uikit.utils.FileSizeUtils
import io.adaptivecards.objectmodel.ActionType

object MessageActionLogger {
    /**
     * Picks the event name in createMessageSourceEvent and the screens value in screensLabel.
     * createMessageSourceEvent has no else branch, so a new constant will not compile until it
     * gets an event name there. screensLabel has an else branch, so a new constant there silently
     * sends "".
     */
    enum class MessageSource {
        // Personal chat or team chat
        Conversation,

        // Chat message at video meeting ongoing
        BralaNo,

        // Chat message item on Bookmark page
        Bookmark,

        // Chat message item on @Mention page
        AtMention,

        // Chat message item in Pinned message dialog
        Pinned,

        // Chat message item on Task Replies page
        TaskReplies
    }

    /**
     * Turned into the fromWhere property by emojiWhereLabel. That function has no else branch, so
     * every constant here needs a label there.
     */
    enum class EmojiWhere {
        // User clicked [Post snack bar] -> [Emoji icon]
        Snackbar,

        // User clicked [Emoji snack bar] -> [All emoji] -> open all emoji gallery
        Emojibar,

        // User clicked [Action sheet] -> [Emoji] -> open all emoji gallery
        // User clicked [Post snack bar] -> [Emoji icon] -> [All emoji] -> open all emoji gallery
        ActionSheet,

        // User clicked [Footer emoji icon]
        FooterEmoji,

        // User clicked item emoji
        EmojiPicker,

        // User clicked [Upvote button] on post item
        UpVote,
    }

    /**
     * Sent as the buttonTapped property of the attachment preview event through
     * attachmentActionLabel, one label per constant.
     */
    enum class AttachmentAction {
        // User clicked [Share file]
        ShareFile,

        // User clicked [Delete]
        Delete,

        // User clicked [Open in]
        OpenIn,

        // User clicked [Download]
        Download,
    }

    /**
     * Sent as the action property of the long-press file event through longPressFileActionLabel.
     */
    enum class LongPressFileAction {
        // User clicked [Delete attachment] on the long press actionsheet.
        DeleteAttachment,

        // User clicked [Share attachment] on the long press actionsheet.
        ShareAttachment,
    }

    /**
     * Sent as the option property of the file delete options event through deleteActionLabel.
     * DeleteCancel is logged as a choice like the other two, not skipped.
     */
    enum class DeleteAction {
        // User clicked [Delete in all conversations]
        DeleteAll,

        // User clicked [Delete in this conversation]
        DeleteThis,

        // User clicked [Cancel]
        DeleteCancel
    }

    const val TAP_TO_PREVIEW = "tap to preview"

    const val DELETE_ACTION_LABEL = "delete"

    private const val EVENT_INPUT_FILE_THUMBNAIL_ACTIONS = "Glip_Mobile_inputFileThumbnailActions"

    /**
     * Property keys shared by many events below. Renaming one changes the key in every event that
     * uses it, not just one.
     */
    private const val KEY_ACTION = "action"
    private const val KEY_FROM_WHERE = "fromWhere"
    private const val KEY_TYPE = "type"
    private const val KEY_CONVERSATION_ID = "conversationID"

    private const val KEY_SOURCE = "source"
    private const val KEY_DESTINATION = "destination"
    private const val KEY_EMOJI_NAME = "emojiName"
    private const val KEY_SCREENS = "screens"

    /**
     * whoseMessage is set to THIS_USER or OTHERS. The choice comes from post.creator.isSelf() in
     * the post-based methods, or from the isThisUser flag the caller passes in the action sheet
     * methods.
     */
    private const val KEY_WHOSE_MESSAGE = "whoseMessage"
    private const val THIS_USER = "This user"
    private const val OTHERS = "Others"

    private const val LONG_PRESS_ACTION_SHEET = "long-press action sheet"

    /**
     * Values of the type property on the two Message Deleted events, chosen by the caller's
     * isFailed flag.
     */
    private const val FAILED_MESSAGE = "Failed message"
    private const val SUCCEED_MESSAGE = "Succeed message"

    /**
     * Every huddle event in this object sends conversationType with this one fixed value; no
     * caller can pass another.
     */
    private const val KEY_CONVERSATION_TYPE = "conversationType"
    private const val CONVERSATION_TYPE_TEAM = "Team"

    /**
     * Returns null, and so sends nothing, when group is null or its type is not one of the four
     * listed. The `?.` before withFromWhere skips the fromWhere step in that case. Example: a
     * SELF_GROUP with personId 42 opened from a bubble gives ("Messages", "Me Conversation
     * Thread") with source "settings" and fromWhere "Bubble". personId 0 gives source "home"
     * instead.
     */
    @JvmStatic
    fun buildPageView(group: IGroup?, postsParams: PostDetailArguments): TrackingEvent? {
        if (group == null) {
            return null
        }
        return when (group.groupType) {
            EGroupType.INDIVIDUAL_GROUP -> TrackingEvent("Messages", "Single Conversation")
            EGroupType.MULTI_USER_GROUP -> TrackingEvent("Messages", "Group Conversation")
            // Team conversations are split by isCompanyTeam, so a company team is logged as
            // "Everyone Conversation" and never as "Team Conversation".
            EGroupType.TEAM_GROUP -> TrackingEvent("Messages", if (group.isCompanyTeam) "Everyone Conversation" else "Team Conversation")
            EGroupType.SELF_GROUP -> TrackingEvent("Messages", "Me Conversation Thread").apply {
                addParam("source", if (postsParams.personId != 0L) "settings" else "home")
            }
            else -> null
        }?.withFromWhere(postsParams.isFromBubble)
    }

    @JvmStatic
    fun logScheduleVideoMeetingUnregisteredGuest() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_scheduleVideoMeetingOnUnregisteredGuestConversation"))
    }

    @JvmStatic
    fun logSentNewestPhoto() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_sentNewestPhoto"))
    }

    /**
     * Shared by the long-press and single-tap wrappers below, which differ only in the action
     * string they pass.
     */
    @JvmStatic
    private fun logSnackbarTrigger(action: String) {
        Analytics.track(
            AnalyticsEvent("Glip_mobile_message_snackbarTrigger")
                .addProperty(KEY_ACTION, action)
        )
    }

    /**
     * fileCount is sent exactly as given; zero or negative counts are not filtered out.
     */
    @JvmStatic
    fun logDragAndDropFiles(fileCount: Int) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_message_dragAndDropFiles")
                .addProperty("fileCount", fileCount)
        )
    }

    @JvmStatic
    fun logLongPressSnackbarTrigger() {
        logSnackbarTrigger("long press")
    }

    @JvmStatic
    fun logSingleTapSnackbarTrigger() {
        logSnackbarTrigger("single tap")
    }

    /**
     * The screens value comes from screensLabel, so it depends on the group only when
     * messageSource is Conversation. fromWhere comes from emojiWhereLabel.
     */
    @JvmStatic
    fun logAllEmojiOpened(messageSource: MessageSource, emojiWhere: EmojiWhere, group: IGroup?) {
        Analytics.track(
            AnalyticsEvent("Glip_mobile_message_allEmojiOpen")
                .addProperty(KEY_SCREENS, screensLabel(messageSource, group))
                .addProperty(KEY_FROM_WHERE, emojiWhereLabel(emojiWhere))
        )
    }

    /**
     * Builds the same two properties as logAllEmojiOpened, under a different event name.
     */
    @JvmStatic
    fun logEmojiSnackBarOpened(messageSource: MessageSource, emojiWhere: EmojiWhere, group: IGroup?) {
        Analytics.track(
            AnalyticsEvent("Glip_mobile_message_emojiSnackBarOpen")
                .addProperty(KEY_SCREENS, screensLabel(messageSource, group))
                .addProperty(KEY_FROM_WHERE, emojiWhereLabel(emojiWhere))
        )
    }

    /**
     * Adds emojiShortName verbatim to the screens and fromWhere pair built as in
     * logAllEmojiOpened. An empty name is still sent.
     */
    @JvmStatic
    fun logEmojiReactionSent(messageSource: MessageSource, emojiWhere: EmojiWhere, emojiShortName: String, group: IGroup?) {
        Analytics.track(
            AnalyticsEvent("Glip_mobile_message_emojiReactionSend")
                .addProperty(KEY_EMOJI_NAME, emojiShortName)
                .addProperty(KEY_SCREENS, screensLabel(messageSource, group))
                .addProperty(KEY_FROM_WHERE, emojiWhereLabel(emojiWhere))
        )
    }

    /**
     * Logs a post only when it mixes at least two of text, files and images. Text counts as
     * present if either the text or the mention list is non-empty. A null pair is treated as no
     * text.
     */
    @JvmStatic
    fun logCombinationPost(pair: Pair<String, ArrayList<Long>>?, attachmentItems: List<AttachmentItem>) {
        val text = pair?.first
        val mentions = pair?.second

        // check invalid case
        if (text.isNullOrEmpty() && mentions.isNullOrEmpty()) {
            // Every attachment is of the isBlankText kind, so the post holds one kind only and is
            // skipped.
            if (attachmentItems.all { isBlankText(it.mimeType) }) {
                return
            }
            // No attachment is of the isBlankText kind. This is the other single-kind case, also
            // skipped.
            if (attachmentItems.all { !isBlankText(it.mimeType) }) {
                return
            }
        }

        // fileCount counts every attachment, whatever its kind. fileCombination names the kinds
        // present, as built by buildFileCombination.
        Analytics.track(
            AnalyticsEvent("New Mobile combinationPost")
                .addProperty("postType", "combination post")
                .addProperty("fileCount", attachmentItems.size)
                .addProperty("fileCombination", buildFileCombination(pair, attachmentItems))
        )
    }

    @JvmStatic
    fun logKeyboardGifFormat(postType: String) {
        Analytics.track(
            AnalyticsEvent("Gif/Emoji Sent from Keyboard")
                .addProperty("postType", postType)
        )
    }

    /**
     * buttonTapped comes from attachmentActionLabel, e.g. OpenIn sends "Open in".
     */
    @JvmStatic
    fun logAttachmentPreviewButtonTapped(attachmentAction: AttachmentAction) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_attachmentPreviewScreenButtonTapped")
            .addProperty("buttonTapped", attachmentActionLabel(attachmentAction)))
    }

    /**
     * option comes from deleteActionLabel, e.g. DeleteThis sends "Delete in this conversation".
     */
    @JvmStatic
    fun logFileDeleteOptions(deleteAction: DeleteAction) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_Message_fileDeleteOptions")
            .addProperty("option", deleteActionLabel(deleteAction)))
    }

    @JvmStatic
    fun logLongPressFileAction(longPressFileAction: LongPressFileAction) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_Message_longPressFileActions")
            .addProperty(KEY_ACTION, longPressFileActionLabel(longPressFileAction)))
    }

    /**
     * The action string is sent unchanged under this event's fixed name.
     */
    @JvmStatic
    fun logInputFileThumbnailAction(action: String) {
        Analytics.track(AnalyticsEvent(EVENT_INPUT_FILE_THUMBNAIL_ACTIONS)
            .addProperty(KEY_ACTION, action))
    }

    /**
     * Mentions is "No" for a null or empty list and "Yes" otherwise. teamMention is "Yes" only
     * when some mention id equals MessageNavigator.INVALID_ID. Emojis is always sent as "".
     * Example: mentions [7, MessageNavigator.INVALID_ID] gives Mentions "Yes" and teamMention
     * "Yes".
     */
    @JvmStatic
    fun logReplyPost(group: IGroup?, source: String?, mentions: ArrayList<Long>?) {
        Analytics.track(
            AnalyticsEvent("New Mobile Post/Reply")
                .addProperty("postType", "chat")
                .addProperty("Emojis", "")
                .addProperty("Mentions", if (mentions.isNullOrEmpty()) "No" else "Yes")
                .addProperty("teamMention", if (mentions?.any { it == MessageNavigator.INVALID_ID } == true) "Yes" else "No")
                .apply {
                    // An exact "Interactive Notification" source takes priority over the group. In
                    // that case destination is "Notification" and usersReceiving is "", even when
                    // group is non-null.
                    if (source == "Interactive Notification") {
                        addProperty(KEY_DESTINATION, "Notification")
                        addProperty("usersReceiving", "")
                    } else if (group != null) {
                        addProperty(KEY_DESTINATION, group.groupType.groupTypeLabel())
                        addProperty("usersReceiving", group.personCount)
                    }
                    // Source is added only when non-null, after destination, under a capitalised
                    // key that is separate from KEY_SOURCE.
                    source?.let {
                        addProperty("Source", it)
                    }
                }
        )
    }

    @JvmStatic
    fun logInteractiveButtonTapped(actionType: ActionType) {
        // Only three action types are logged. Any other type returns before tracking, so no event
        // is sent for it.
        val buttonType = when (actionType) {
            ActionType.ShowCard -> "ShowCard"
            ActionType.Submit -> "Submit"
            ActionType.OpenUrl -> "OpenUrl"
            else -> return
        }
        Analytics.track(AnalyticsEvent("Glip_Mobile_interactiveMessaging_buttonTapped").addProperty("buttonType", buttonType))
    }

    /**
     * actionValue is sent unchanged. conversationType is always CONVERSATION_TYPE_TEAM.
     */
    @JvmStatic
    fun logHuddleOngoingMeetingAction(actionValue: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_huddle_handleOngoingMeeting")
            .addProperty(KEY_CONVERSATION_TYPE, CONVERSATION_TYPE_TEAM)
            .addProperty(KEY_ACTION, actionValue))
    }

    /**
     * The topic prompt answer maps true to "Done" and false to "Skip". The cancel path below sends
     * "Cancel" through the same private helper.
     */
    @JvmStatic
    fun logTopicPromptAnswered(isDone: Boolean) {
        logHuddleSetTopicAction(if (isDone) "Done" else "Skip")
    }

    @JvmStatic
    fun logTopicPromptCancelled() {
        logHuddleSetTopicAction("Cancel")
    }

    /**
     * Holds the one event name shared by the three topic prompt outcomes. They differ only in
     * action.
     */
    private fun logHuddleSetTopicAction(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_huddle_setTopicAction")
            .addProperty(KEY_CONVERSATION_TYPE, CONVERSATION_TYPE_TEAM)
            .addProperty(KEY_ACTION, action))
    }

    @JvmStatic
    fun logHuddleJoined(source: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_huddle_join")
            .addProperty(KEY_CONVERSATION_TYPE, CONVERSATION_TYPE_TEAM)
            .addProperty(KEY_SOURCE, source))
    }

    /**
     * The boolean is sent as "Yes" or "No" rather than as a raw boolean.
     */
    @JvmStatic
    fun logEnterHuddle(isHuddleStarted: Boolean) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_huddle_enterHuddle")
            .addProperty(KEY_CONVERSATION_TYPE, CONVERSATION_TYPE_TEAM)
            .addProperty("isHuddleStarted", if (isHuddleStarted) "Yes" else "No"))
    }

    /**
     * The three shelf methods share one event name and differ only in tapButton. They take a
     * non-null EGroupType, so destination is always present.
     */
    @JvmStatic
    fun logShelfAddEventTapped(groupType: EGroupType) {
        Analytics.track(AnalyticsEvent("Shelf Add Buttons Tapped")
            .addProperty("tapButton", "Add Event")
            .addProperty(KEY_DESTINATION, groupType.groupTypeLabel()))
    }

    @JvmStatic
    fun logAddNoteTapped(groupType: EGroupType) {
        Analytics.track(AnalyticsEvent("Shelf Add Buttons Tapped")
            .addProperty("tapButton", "Add Note")
            .addProperty(KEY_DESTINATION, groupType.groupTypeLabel()))
    }

    @JvmStatic
    fun logShelfAddTaskTapped(groupType: EGroupType) {
        Analytics.track(AnalyticsEvent("Shelf Add Buttons Tapped")
            .addProperty("tapButton", "Add Task")
            .addProperty(KEY_DESTINATION, groupType.groupTypeLabel()))
    }

    /**
     * The event name depends on messageSource (see createMessageSourceEvent). The action label
     * comes from menuItemId and, for bookmark and pin, from the post's current state.
     */
    @JvmStatic
    fun logMessageActionTapped(
        messageSource: MessageSource,
        menuItemId: Int,
        group: IGroup?,
        post: IPost?,
        isSnackBar: Boolean
    ) {
        // The event is built before the null check. For a null post it is discarded and nothing is
        // tracked.
        val event = createMessageSourceEvent(messageSource)
        if (post == null) {
            return
        }
        // fromWhere records whether the tap came from the snack bar or the action sheet.
        val fromWhere = if (isSnackBar) "snack bar" else "action sheet"
        event.addProperty(KEY_WHOSE_MESSAGE, if (post.creator.isSelf()) THIS_USER else OTHERS)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        event.addProperty(KEY_SOURCE, "from message conversation thread screen")
        event.addProperty(KEY_FROM_WHERE, fromWhere)
        // Any menu id not listed falls to the else branch and is logged as "Delete".
        when (menuItemId) {
            R.id.threadAction_copy -> event.addProperty(KEY_ACTION, "Copy")
            R.id.threadAction_quote -> event.addProperty(KEY_ACTION, "Quote")
            R.id.threadAction_replyTask -> event.addProperty(KEY_ACTION, "Reply to Task")
            R.id.threadAction_edit -> event.addProperty(KEY_ACTION, "Edit")
            R.id.threadAction_forward -> event.addProperty(KEY_ACTION, "Forward")
            R.id.threadAction_emoji -> event.addProperty(KEY_ACTION, "reaction")
            // Bookmark and pin labels read the post's flags as they are now. If this is called
            // after the toggle has been applied, the opposite action is logged.
            R.id.threadAction_bookmark -> event.addProperty(KEY_ACTION, if (post.isBookmarked) "remove bookmark" else "bookmark")
            R.id.threadAction_pin -> event.addProperty(KEY_ACTION, if (post.isPinned) "unpin" else "pin")
            R.id.threadAction_openInBrowser -> event.addProperty(KEY_ACTION, "Open in Browser")
            R.id.threadAction_markUnread -> event.addProperty(KEY_ACTION, "Mark as unread")
            // The two failed-post actions also add conversationID from group?.id. A null group
            // passes a null value to addProperty.
            R.id.action_delete -> {
                event.addProperty(KEY_ACTION, "delete all failed post")
                event.addProperty(KEY_CONVERSATION_ID, group?.id)
            }
            R.id.action_resend -> {
                event.addProperty(KEY_ACTION, "resend all failed post")
                event.addProperty(KEY_CONVERSATION_ID, group?.id)
            }
            else -> event.addProperty(KEY_ACTION, "Delete")
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logLongPressActionSheetDisplayed(group: IGroup?) {
        val event = AnalyticsEvent(
            "Message Long Press Action Sheet Displayed"
        )
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    /**
     * whoseMessage comes from the caller's isThisUser flag here, not from a post. destination is
     * added only for a non-null group.
     */
    @JvmStatic
    fun logActionSheetDisplayed(group: IGroup?, isThisUser: Boolean) {
        val event = AnalyticsEvent("Conversation Action Sheet Displayed")
        event.addProperty(KEY_WHOSE_MESSAGE, if (isThisUser) THIS_USER else OTHERS)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logEmailNotificationDeepLinkClicked() {
        Analytics.track(AnalyticsEvent("Email Notifications Deep Link Clicked"))
    }

    /**
     * The more and close wrappers pass fixed action strings into logSnackBarAction and differ only
     * in that string.
     */
    @JvmStatic
    fun logSnackBarMoreTapped(messageSource: MessageSource, group: IGroup?, post: IPost?) {
        logSnackBarAction(messageSource, "snackBar-more", group, post)
    }

    @JvmStatic
    fun logSnackBarCloseTapped(messageSource: MessageSource, group: IGroup?, post: IPost?) {
        logSnackBarAction(messageSource, "snackBar-close", group, post)
    }

    /**
     * Works like logMessageActionTapped, but with no source property and with fromWhere always
     * "snack bar". A null post again drops the event untracked.
     */
    @JvmStatic
    private fun logSnackBarAction(messageSource: MessageSource, action: String, group: IGroup?, post: IPost?) {
        val event = createMessageSourceEvent(messageSource)
        if (post == null) {
            return
        }
        event.addProperty(KEY_WHOSE_MESSAGE, if (post.creator.isSelf()) THIS_USER else OTHERS)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        event.addProperty(KEY_ACTION, action)
        event.addProperty(KEY_FROM_WHERE, "snack bar")
        Analytics.track(event)
    }

    /**
     * Maps each MessageSource to one event name. There is no else branch, so every constant must
     * appear. Conversation shares its event name with logConversationActionSheetTapped.
     */
    private fun createMessageSourceEvent(messageSource: MessageSource): AnalyticsEvent = when (messageSource) {
        MessageSource.Conversation -> AnalyticsEvent("Conversation Action Sheet Tapped")
        MessageSource.BralaNo -> AnalyticsEvent("Glip_Mobile_rcv_chatMesssageAction")
        MessageSource.Bookmark -> AnalyticsEvent("Glip_Mobile_messaging_bookmarksMessageActions")
        MessageSource.AtMention -> AnalyticsEvent("Glip_Mobile_messaging_@mentionsMessageActions")
        MessageSource.Pinned -> AnalyticsEvent("Glip_Mobile_messaging_pinnedMessageActions")
        MessageSource.TaskReplies -> AnalyticsEvent("Glip_Mobile_task_taskRepliesConversationActionSheet")
    }

    @JvmStatic
    fun logMeConversationEntrance() {
        Analytics.track(AnalyticsEvent("Glip_mobile_messages_meConversationEntrance"))
    }

    /**
     * The action names the state being set: isUnmute true sends "Unmute". The favorite and read
     * toggles below follow the same pattern with their own labels.
     */
    @JvmStatic
    fun logConversationMuteToggled(group: IGroup?, isUnmute: Boolean) {
        val event = AnalyticsEvent("Conversation Muted/Unmuted")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        event.addProperty(KEY_ACTION, if (isUnmute) "Unmute" else "Mute")
        Analytics.track(event)
    }

    @JvmStatic
    fun logConversationFavoriteToggled(group: IGroup?, isFavorite: Boolean) {
        val event = AnalyticsEvent("Conversation Favorited/Unfavorited")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        event.addProperty(KEY_ACTION, if (isFavorite) "Marked Favorite" else "Marked Unfavorite")
        Analytics.track(event)
    }

    @JvmStatic
    fun logMessageReadToggled(group: IGroup?, isUnread: Boolean) {
        val event = AnalyticsEvent("Message Read/Unread")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        event.addProperty(KEY_ACTION, if (isUnread) "Marked Unread" else "Marked Read")
        Analytics.track(event)
    }

    /**
     * action is "Pin" for true and "Remove from pin" for false. source is sent unchanged.
     */
    @JvmStatic
    fun logConversationPinToggled(source: String, isPin: Boolean) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_pinConversation")
            .addProperty("source", source)
            .addProperty("action", if (isPin) "Pin" else "Remove from pin"))
    }

    @JvmStatic
    fun logConversationClosed(group: IGroup?) {
        val event = AnalyticsEvent("Conversation Closed")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logVoicemailPlayed(voicemail: IVoicemail?) {
        val event = AnalyticsEvent("Voicemail Played")
        // A null voicemail, or a null result from vmDuration, is logged as duration 0, so a zero
        // duration can mean either one.
        val duration = voicemail?.vmDuration() ?: 0L
        event.addProperty("duration", duration)
        Analytics.track(event)
    }

    @JvmStatic
    fun logLongPressAvatarMention(group: IGroup?) {
        val event = AnalyticsEvent("Long Press Avatar @Mention")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logSearchStarted() {
        Analytics.track(AnalyticsEvent("Search Started"))
    }

    @JvmStatic
    fun logCreateNewDisplayed(group: IGroup?) {
        val event = AnalyticsEvent("Create New Displayed")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    /**
     * The Create New Action Tapped methods share one event name. They differ in the tapButton
     * value and send the caller's source unchanged.
     */
    @JvmStatic
    fun logNewMessageTapped(source: String) {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "New Message")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    @JvmStatic
    fun logShareInviteLinkTapped(source: String) {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "Share invite link")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    @JvmStatic
    fun logInvitePeopleTapped(source: String) {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "Invite People")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    @JvmStatic
    fun logInviteAnyoneTapped(source: String) {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "Invite anyone")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    /**
     * The two invite-clicked methods send the same event name with different fixed source values.
     */
    @JvmStatic
    fun logInviteToGlipFromTitleBar() {
        val event = AnalyticsEvent("Invite to Glip Clicked")
        event.addProperty("source", "title bar button")
        Analytics.track(event)
    }

    /**
     * Unlike its siblings, this one takes no source and always sends "home + menu".
     */
    @JvmStatic
    fun logNewCallTapped() {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "New Call")
        event.addProperty("source", "home + menu")
        Analytics.track(event)
    }

    @JvmStatic
    fun logCreateTeamTapped(source: String) {
        val event = AnalyticsEvent("Create New Action Tapped")
        event.addProperty("tapButton", "Create Team")
        event.addProperty("source", "home + menu")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    @JvmStatic
    fun logInviteFromPlusButton() {
        val event = AnalyticsEvent("Invite to Glip Clicked")
        event.addProperty("source", "+ button")
        Analytics.track(event)
    }

    /**
     * The Create New Buttons Tapped methods share one event name, tell their button apart by the
     * action property, and add destination only for a non-null group.
     */
    @JvmStatic
    fun logNewEventTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "New Event")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logNewTaskTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "New Task")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logAttachPhotosTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "Attach Photos")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logAttachFileTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "Attach a File")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logGiphyTapped(group: IGroup?) {
        val event = AnalyticsEvent("Giphy Tapped")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    /**
     * Giphy Sent fixes postType to "GIF". Giphy Tapped carries destination only.
     */
    @JvmStatic
    fun logGiphySent(group: IGroup?) {
        val event = AnalyticsEvent("Giphy Sent")
        event.addProperty("postType", "GIF")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logNewNoteTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "New Note")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logTakePhotoTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "Take a Photo")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logSendGifTapped(group: IGroup?) {
        val event = AnalyticsEvent("Create New Buttons Tapped")
        event.addProperty("action", "Send GIF")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logConversationSwipeCalled() {
        Analytics.track(AnalyticsEvent("Conversation Swipe Called"))
    }

    /**
     * The four call methods share this shape. The event name is video or voice, JoinedVia names
     * the trigger, and destination plus usersReceiving come from the group only when it is
     * non-null.
     */
    @JvmStatic
    fun logVideoCallJoinButtonTapped(group: IGroup?, isAppInstalled: Boolean) {
        val event = AnalyticsEvent("New Mobile Video Call")
        event.addProperty("JoinedVia", "Join Button Tap")
        // The isAppInstalled flag is sent as "Yes" or "No" under this fixed key.
        event.addProperty("RC App Installed?", if (isAppInstalled) "Yes" else "No")
        group?.let {
            event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel())
            event.addProperty("usersReceiving", it.personCount)
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logVideoButtonTapped(group: IGroup?, isAppInstalled: Boolean) {
        val event = AnalyticsEvent("New Mobile Video Call")
        event.addProperty("JoinedVia", "Video Button Tap")
        event.addProperty("RC App Installed?", if (isAppInstalled) "Yes" else "No")
        group?.let {
            event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel())
            event.addProperty("usersReceiving", it.personCount)
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logVoiceCallButtonTapped(group: IGroup?, isAppInstalled: Boolean) {
        val event = AnalyticsEvent("New Mobile Voice Call")
        event.addProperty("JoinedVia", "Call Button Tap")
        event.addProperty("RC App Installed?", if (isAppInstalled) "Yes" else "No")
        group?.let {
            event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel())
            event.addProperty("usersReceiving", it.personCount)
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logPhoneNumberClicked(group: IGroup?, isAppInstalled: Boolean) {
        val event = AnalyticsEvent("New Mobile Voice Call")
        event.addProperty("JoinedVia", "Phone Number Click")
        event.addProperty("RC App Installed?", if (isAppInstalled) "Yes" else "No")
        group?.let {
            event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel())
            event.addProperty("usersReceiving", it.personCount)
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logTeamHyperlinkTapped() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_message_teamHyperlinkTappedInConversation"))
    }

    @JvmStatic
    fun logLinkPreviewClick() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_linkPreviewClick"))
    }

    @JvmStatic
    fun logLinkPreviewActionSheetTapped(item: MenuItem) {
        // Any item id not listed is logged as "remove link preview", so a new menu entry would be
        // counted under that label.
        val action = when (item.itemId) {
            R.id.link_preview_openInBrowser -> "open in browser"
            R.id.link_preview_copyUrl -> "copy url"
            R.id.link_preview_shareUrl -> "share url"
            else -> "remove link preview"
        }
        Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_linkPreviewActionSheet").addProperty("action", action))
    }

    @JvmStatic
    fun logConversationActionSheetTapped(item: MenuItem, group: IGroup?, isThisUser: Boolean) {
        // An unlisted item id gives an empty action string, but the event is still tracked.
        val action = when (item.itemId) {
            R.id.action_openInBrowser -> "Open in Browser"
            R.id.action_copyUrl -> "Copy URL"
            R.id.action_shareUrl -> "Share URL"
            else -> ""
        }
        val event = AnalyticsEvent("Conversation Action Sheet Tapped")
        event.addProperty(KEY_ACTION, action)
        event.addProperty(KEY_WHOSE_MESSAGE, if (isThisUser) THIS_USER else OTHERS)
        event.addProperty(KEY_SOURCE, "from message conversation thread screen")
        // fromWhere is always the long-press sheet constant. whoseMessage comes from isThisUser
        // rather than from a post.
        event.addProperty(KEY_FROM_WHERE, LONG_PRESS_ACTION_SHEET)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    /**
     * Both values are sent unchanged, with no check for empty strings.
     */
    @JvmStatic
    fun logConversationButtonTapped(tapButtonName: String, sourceName: String) {
        Analytics.track(AnalyticsEvent("Glip_mobile_messages_ConversationButtonTapped")
                        .addProperty("buttonTapped", tapButtonName)
                        .addProperty("source", sourceName))
    }

    /**
     * This method and logDeleteCancelled send the same event name with a fixed "actionSheet"
     * source. They differ only in action ("Delete" or "Cancel"), and the type property records
     * whether the message had failed.
     */
    @JvmStatic
    fun logMessageDeleted(group: IGroup?, isFailed: Boolean) {
        val event = AnalyticsEvent("Message Deleted")
            .addProperty(KEY_SOURCE, "actionSheet")
            .addProperty(KEY_ACTION, "Delete")
            .addProperty(KEY_TYPE, if (isFailed) FAILED_MESSAGE else SUCCEED_MESSAGE)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logDeleteCancelled(group: IGroup?, isFailed: Boolean) {
        val event = AnalyticsEvent("Message Deleted")
            .addProperty(KEY_SOURCE, "actionSheet")
            .addProperty(KEY_ACTION, "Cancel")
            .addProperty(KEY_TYPE, if (isFailed) FAILED_MESSAGE else SUCCEED_MESSAGE)
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    /**
     * destination and conversationID are added together, so a null group sends the event with
     * neither.
     */
    @JvmStatic
    fun logResendFailedPost(group: IGroup?) {
        val event = AnalyticsEvent("Glip_Mobile_messaging_resendFailedPost")
        group?.let {
            event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel())
            event.addProperty(KEY_CONVERSATION_ID, it.id)
        }
        Analytics.track(event)
    }

    /**
     * This method and logMessageEditSaved share the Message Edited event name and differ only by
     * action ("Cancel" or "Save").
     */
    @JvmStatic
    fun logMessageEditCancelled(group: IGroup?) {
        val event = AnalyticsEvent("Message Edited")
            .addProperty(KEY_ACTION, "Cancel")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logSelectMeetingFromSuggestedList() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_meetings_selectFromSuggestedList"))
    }

    @JvmStatic
    fun logMessageEditSaved(group: IGroup?) {
        val event = AnalyticsEvent("Message Edited")
            .addProperty(KEY_ACTION, "Save")
        group?.let { event.addProperty(KEY_DESTINATION, it.groupType.groupTypeLabel()) }
        Analytics.track(event)
    }

    @JvmStatic
    fun logVoicemailAudioSourceChanged(audioRoute: AudioRouteManager.AudioRoute2?) {
        // The route is mapped to the Type label. A null or unlisted route sends "" rather than
        // skipping the event.
        val type = when (audioRoute) {
            AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER -> "Speaker"
            AudioRouteManager.AudioRoute2.BUILT_IN_RECEIVER -> "Headset"
            AudioRouteManager.AudioRoute2.NO_SPEAKER -> "Headset"
            AudioRouteManager.AudioRoute2.HEADPHONE -> "Earpiece"
            AudioRouteManager.AudioRoute2.BLUETOOTH -> "Bluetooth"
            else -> ""
        }

        val event = AnalyticsEvent("Voicemail Audio Source Changed")
            .addProperty("Type", type)
        Analytics.track(event)
    }

    @JvmStatic
    fun logReadMessageFromAndroidAuto() {
        Analytics.track(
            AnalyticsEvent("Glip_Android_message_readMessagefromAndroidAuto")
        )
    }

    /**
     * Has no else branch, so each EmojiWhere constant must have exactly one label here.
     */
    private fun emojiWhereLabel(emojiWhere: EmojiWhere): String {
        return when (emojiWhere) {
            EmojiWhere.Snackbar -> "post snack bar"
            EmojiWhere.Emojibar -> "emoji snack bar"
            EmojiWhere.ActionSheet -> "action sheet"
            EmojiWhere.FooterEmoji -> "footer emoji icon"
            EmojiWhere.EmojiPicker -> "all emoji gallery"
            EmojiWhere.UpVote -> "upvote"
        }
    }

    /**
     * Only Conversation uses the group type. There, a null or unlisted group gives "". BralaNo
     * falls to the else branch and is always sent as "".
     */
    private fun screensLabel(messageSource: MessageSource, group: IGroup?): String {
        // The group label is worked out first but used only for Conversation. SELF_GROUP gives the
        // same "1:1 conversation" as INDIVIDUAL_GROUP, so the two are not told apart in screens.
        val groupType = when (group?.groupType) {
            EGroupType.INDIVIDUAL_GROUP -> "1:1 conversation"
            EGroupType.MULTI_USER_GROUP -> "Group conversation"
            EGroupType.TEAM_GROUP -> "Team conversation"
            EGroupType.SELF_GROUP -> "1:1 conversation"
            else -> ""
        }
        return when (messageSource) {
            MessageSource.Conversation -> groupType
            MessageSource.AtMention -> "@mentions"
            MessageSource.Bookmark -> "Bookmarks"
            MessageSource.Pinned -> "shelf pinned screen"
            MessageSource.TaskReplies -> "Task Replies"
            else -> ""
        }
    }

    /**
     * Public so that callers can reuse the same labels. There is no else branch, so each constant
     * needs a label.
     */
    @JvmStatic
    fun attachmentActionLabel(attachmentAction: AttachmentAction): String {
        return when (attachmentAction) {
            AttachmentAction.ShareFile -> "Share file"
            AttachmentAction.Delete -> "Delete"
            AttachmentAction.OpenIn -> "Open in"
            AttachmentAction.Download -> "Download"
        }
    }

    /**
     * Public label lookup with no else branch. DeleteCancel maps to plain "Cancel".
     */
    @JvmStatic
    fun deleteActionLabel(deleteAction: DeleteAction): String {
        return when (deleteAction) {
            DeleteAction.DeleteAll -> "Delete in all conversations"
            DeleteAction.DeleteThis -> "Delete in this conversation"
            DeleteAction.DeleteCancel -> "Cancel"
        }
    }

    /**
     * Public label lookup with no else branch, one string per constant.
     */
    @JvmStatic
    fun longPressFileActionLabel(longPressFileAction: LongPressFileAction): String {
        return when (longPressFileAction) {
            LongPressFileAction.DeleteAttachment -> "Delete attachment"
            LongPressFileAction.ShareAttachment -> "Share attachment"
        }
    }

    /**
     * Appends labels in a fixed order (text, files, images) and joins them with "+". Example: text
     * plus two attachments, one accepted by isBlankText and one not, gives "text+files+images".
     * Only accepted attachments and no text gives "images".
     */
    private fun buildFileCombination(pair: Pair<String, ArrayList<Long>>?, attachmentItems: List<AttachmentItem>): String {
        val combination = mutableListOf<String>()
        val text = pair?.first
        val mentions = pair?.second
        // Mentions alone count as text, so a post with an empty string but one mention still gets
        // "text".
        if (!text.isNullOrEmpty() || !mentions.isNullOrEmpty()) {
            combination.add("text")
        }
        // files means at least one attachment that isBlankText rejects.
        if (attachmentItems.any { !isBlankText(it.mimeType) }) {
            combination.add("files")
        }
        // images means at least one attachment that isBlankText accepts. Both checks can be true
        // for the same list.
        if (attachmentItems.any { isBlankText(it.mimeType) }) {
            combination.add("images")
        }
        // An empty list joins to "". logCombinationPost returns early for empty attachments with
        // no text, so this is reached only with at least one label.
        return combination.joinToString(separator = "+")
    }

    /**
     * Shared destination label for many events. This is a when expression with no else branch, so
     * it must name every EGroupType value to compile.
     */
    @JvmStatic
    fun EGroupType.groupTypeLabel(): String {
        return when (this) {
            EGroupType.INDIVIDUAL_GROUP -> "1:1"
            EGroupType.MULTI_USER_GROUP -> "Group"
            EGroupType.TEAM_GROUP -> "Team"
            EGroupType.SELF_GROUP -> "Me"
        }
    }

    /**
     * Adds fromWhere to a page view and returns the same event, so buildPageView can chain it
     * after the `?.`.
     */
    private fun TrackingEvent.withFromWhere(fromBubble: Boolean) = apply {
        this.addParam(KEY_FROM_WHERE, if (fromBubble) "Bubble" else "in App")
    }

    /**
     * Decides each attachment's kind in the combination logic by passing its mime type to
     * FileSizeUtils.isImageMimeType.
     */
    private fun isBlankText(text: String) = FileSizeUtils.isImageMimeType(text)
}
