/*
 * Builds Android intents that open the conversation screen and related message screens, and starts
 * them from the caller's Context. Most methods target ConversationActivity and differ only in the
 * extras they attach: "group_id" or "person_id" picks the target, and "source", "show_keyboard",
 * "pre_entered_message" and others tune how it opens. createConversationIntent is the shared
 * builder behind the flag-driven variants. shareExternalToConversation starts several activities
 * in one call so that a home screen sits beneath the conversation. Every method is static and no
 * state is kept between calls.
 */
package com.selvedex.message.messages;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.selvedex.core.EGroupType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemFile;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.home.HomePageActivity;
import com.selvedex.foundation.share.common.ExternalShareModel;
import com.selvedex.foundation.share.common.InternalFileShareModel;
import com.selvedex.message.files.download.FileDownloadActivity;
import com.selvedex.message.messages.compose.attachment.AttachmentFilePreviewActivity;
import com.selvedex.message.messages.compose.attachment.AttachmentItem;
import com.selvedex.message.messages.conversation.ConversationActivity;
import com.selvedex.message.messages.conversation.emoji.voter.EmojiReactionVoterTabActivity;
import com.selvedex.message.messages.preview.atmention.AtMentionPostActivity;
import com.selvedex.message.messages.preview.bookmark.BookmarkPostActivity;
import com.selvedex.message.shelf.ShelfActivity;
import com.selvedex.uikit.utils.EnumExtras;

import java.util.ArrayList;

import navigation.HomeTab;

public class MessageNavigator {
    /**
     * Values for the "source" extra that the conversation methods pass through, naming where the
     * navigation began.
     */
    public static final String SOURCE_NEW_MESSAGE = "New message";
    public static final String SOURCE_CONTACT_SCREEN = "Contact Screen";
    public static final String SOURCE_THREAD_SHELF_MEMBERS = "Thread Shelf Members";
    public static final String SOURCE_INTERACTIVE_NOTIFICATION = "Interactive Notification";
    public static final String SOURCE_DEEP_LINK = "Deep Link";
    public static final String SOURCE_RESTORE_TEAM = "Restore Team";
    public static final String SOURCE_JOIN_PUBLIC_TEAM = "Join Public Team";
    public static final String SOURCE_SHARE_TO_CONVERSATION = "Share to Conversation";
    public static final String SOURCE_NOTIFICATION_BUBBLE = "Notification Bubble";

    /**
     * Sentinel of -1 for a missing id, held as a boxed Long.
     */
    public static final Long INVALID_ID = -1L;

    /**
     * Returns the intent without starting it, so callers can add more extras first
     * (openConversationWithDraft does) or start it another way. All five extras are written even
     * when a flag is false, so the activity always finds each of them set.
     */
    public static Intent createConversationIntent(
        long id,
        Context context,
        String source,
        boolean displayKeyboard,
        boolean fromConfirmation,
        boolean fromBubble
    ) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("source", source);
        // The id always goes under "group_id" here; person targets use "person_id" through other
        // methods.
        intent.putExtra("group_id", id);
        intent.putExtra("show_keyboard", displayKeyboard);
        intent.putExtra("from_confirmation", fromConfirmation);
        intent.putExtra("from_bubble", fromBubble);
        return intent;
    }

    public static void openAtMentionPost(@NonNull Context context) {
        Intent intent = new Intent(context, AtMentionPostActivity.class);
        context.startActivity(intent);
    }

    /**
     * The AttachmentItem travels inside the intent as an extra, so it has to be a type one of the
     * putExtra overloads accepts.
     */
    public static void openAttachmentPreview(Context context, AttachmentItem item) {
        Intent intent = new Intent(context, AttachmentFilePreviewActivity.class);
        intent.putExtra("attachment_item", item);
        context.startActivity(intent);
    }

    public static void openBookmarkPost(@NonNull Context context) {
        Intent intent = new Intent(context, BookmarkPostActivity.class);
        context.startActivity(intent);
    }

    /**
     * Plain entry point: fromConfirmation and fromBubble both end up false.
     */
    public static void openConversation(long id, Context context, String source, boolean displayKeyboard) {
        openConversationWithFlags(id, context, source, displayKeyboard, false);
    }

    public static void openConversationWithFlags(long id, Context context, String source, boolean displayKeyboard, boolean fromConfirmation) {
        context.startActivity(createConversationIntent(id, context, source, displayKeyboard, fromConfirmation, false));
    }

    /**
     * Same as openConversation but takes the id from the group object, so group must be non-null.
     */
    public static void openGroupConversation(IGroup group, Context context, String source, boolean displayKeyboard) {
        openConversationWithFlags(group.getId(), context, source, displayKeyboard, false);
    }

    /**
     * Adds "item_id" beside "group_id" and leaves the source and keyboard extras unset, unlike the
     * intents from createConversationIntent.
     */
    public static void openConversationItem(Context context, long groupId, long itemId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    /**
     * Targets a person rather than a group, so only "person_id" is set.
     */
    public static void openPersonConversation(Context context, long personId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("person_id", personId);
        context.startActivity(intent);
    }

    /**
     * Starts a stack of activities in one call, with the home intent at the bottom, then the
     * message tab when the feature permission is on, and the conversation on top, so Back from the
     * conversation returns to those screens. isPerson decides whether id is stored as "person_id"
     * or "group_id".
     */
    public static void shareExternalToConversation(long id, ExternalShareModel model, Context context, String source, boolean isPerson) {
        Intent homeIntent = HomeNavigator.newHomeIntent(context);
        Intent conversationIntent = new Intent(context, ConversationActivity.class);
        if (isPerson) {
            conversationIntent.putExtra("person_id", id);
        } else {
            conversationIntent.putExtra("group_id", id);
        }
        conversationIntent.putExtra("external_share_model", model);
        // The shared text is also passed as the draft, so the composer opens prefilled with it.
        conversationIntent.putExtra("pre_entered_message", model.getText());
        conversationIntent.putExtra("source", source);
        // setFlags replaces any flags already on the intent rather than adding to them; the home
        // intents are left as built.
        conversationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // when messages are moved to More, the message tab is put on the stack between home and the conversation
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MOVE_MESSAGE_TO_MORE)) {
            context.startActivities(new Intent[]{
                homeIntent,
                HomePageActivity.createIntent(context, HomeTab.MESSAGE, null),
                conversationIntent
            });
        } else {
            context.startActivities(new Intent[]{
                homeIntent,
                conversationIntent
            });
        }
    }

    /**
     * Unlike the external share, this starts only the conversation, on top of the caller's current
     * stack.
     */
    public static void shareInternalFileToConversation(long id, InternalFileShareModel model, Context context, String source, boolean isPerson) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (isPerson) {
            intent.putExtra("person_id", id);
        } else {
            intent.putExtra("group_id", id);
        }
        intent.putExtra("source", source);
        intent.putExtra("internal_file_share_model", model);
        context.startActivity(intent);
    }

    /**
     * Sets "meeting_linked_with_team" and forces the keyboard hidden; no source extra is added.
     */
    public static void openMeetingLinkedConversation(long groupId, Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("show_keyboard", false);
        intent.putExtra("meeting_linked_with_team", true);
        context.startActivity(intent);
    }

    public static void openConversationWithDraft(
        long id,
        Context context,
        String source,
        boolean displayKeyboard,
        boolean needToPreselectText,
        String pendingText
    ) {
        // needToPreselectText fills the fromConfirmation position of createConversationIntent, so
        // it arrives as the "from_confirmation" extra.
        Intent intent = createConversationIntent(id, context, source, displayKeyboard, needToPreselectText, false);
        intent.putExtra("pre_entered_message", pendingText);
        context.startActivity(intent);
    }

    public static void openEmojiReactionVoters(@NonNull Context context, @NonNull Long postId, @NonNull Long selectedEmojiPosition) {
        Intent intent = new Intent(context, EmojiReactionVoterTabActivity.class);
        // The Long is unboxed and then narrowed to int, so only its low 32 bits survive; a
        // position of 3 arrives as 3.
        intent.putExtra("select_emoji_position", (int) (long) selectedEmojiPosition);
        intent.putExtra("post_id", postId);
        context.startActivity(intent);
    }

    public static void openFileDownload(Context context, IItemFile itemFile) {
        Intent intent = new Intent(context, FileDownloadActivity.class);
        // Only the file's id and its old-file flag are passed, not the file object itself.
        intent.putExtra("item_file_id", itemFile.getId());
        intent.putExtra("is_old_file", itemFile.isOldFile());
        context.startActivity(intent);
    }

    public static void openNewMessage(Context context) {
        // Opens an empty new-message screen, with neither draft text nor emails.
        openNewMessageWithDraft(context, null, null);
    }

    public static void openNewMessageWithDraft(Context context, String message, ArrayList<String> emails) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("is_new_message_mode", true);
        // A null message or emails list leaves that extra out entirely, so the activity sees it as
        // absent rather than null.
        if (message != null) {
            intent.putExtra("pre_entered_message", message);
        }
        if (emails != null) {
            intent.putExtra("pre_entered_email", emails);
        }
        context.startActivity(intent);
    }

    public static void openNewMessageWithEmails(Context context, ArrayList<String> emails) {
        openNewMessageWithDraft(context, null, emails);
    }

    public static void openPostConversation(long postId, long groupId, Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("post_id", postId);
        context.startActivity(intent);
    }

    public static void openThreadShelf(Context context, long groupId, String title, EGroupType groupType) {
        Intent intent = new Intent(context, ShelfActivity.class);
        intent.putExtra("group_id", groupId);
        // The group type is stored through EnumExtras rather than a plain putExtra, and the title
        // key is the uppercase "TITLE", unlike the other keys here.
        EnumExtras.putEnumExtra(intent, "group_type", groupType);
        intent.putExtra("TITLE", title);
        // setFlags replaces all flags with FLAG_ACTIVITY_CLEAR_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
