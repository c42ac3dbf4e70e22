/*
 * Static helpers over a post and its attached items. Quote and forward text are built from the
 * post's raw text, or for integration posts from text derived from its content model, and each
 * line gets the "> " prefix. Lookup helpers map an IItemType to the matching typed getter on the
 * post, for attachments, at-mention items or the parent item, and findItemById chains these
 * lookups. The remaining helpers test attachment types and adjust a view's top margin.
 */
package com.selvedex.message.messages.content.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import com.attofficeathand.android.R;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IGiphyData;
import com.selvedex.core.IGiphyMobileUrlData;
import com.selvedex.core.IItemCode;
import com.selvedex.core.IItemConference;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemFile;
import com.selvedex.core.IItemIntegration;
import com.selvedex.core.IItemLink;
import com.selvedex.core.IItemMeeting;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemRcMessage;
import com.selvedex.core.IItemRcVideo;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.conversation.postitem.PostItemUtil;
import com.selvedex.uikit.utils.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class PostUtil {

    private static final String TAG = "PostUtil";
    private static final String QUOTE_PREFIX = "> ";
    /**
     * Platform separator, used both between quoted lines and for the closing line break.
     */
    private static final String LINE_SEPARATOR = System.lineSeparator();

    /**
     * Builds a forward message: a header line from a string resource naming the post's creator,
     * followed by the quoted body. For team groups the header also carries the group id wrapped in
     * #, so an id of 42 yields "#42#". Other group types get a header without it.
     */
    public static String buildForwardText(Context context, IPost post, EGroupType groupType, ItemContentModel itemContentModel) {
        // Passing false leaves the last quoted line without its own separator, so the body ends
        // with only the one separator that buildQuoteText always adds.
        String quoteText = buildQuoteText(post, itemContentModel, false);

        StringBuilder stringBuilder = new StringBuilder();

        // key is group id which is surrounded with #
        String key = String.format("#%s#", post.getGroup().getId());
        if (groupType == EGroupType.TEAM_GROUP) {
            stringBuilder.append(context.getString(R.string.forward_post_team, post.getCreatorDisplayName(), key));
        } else {
            stringBuilder.append(context.getString(R.string.forward_post_not_team, post.getCreatorDisplayName()));
        }
        stringBuilder.append(LINE_SEPARATOR);

        // quote text will ensure last line ends with separator
        stringBuilder.append(quoteText);

        return stringBuilder.toString();
    }

    /**
     * Returns the post text as quoted lines ending with a separator. Trace with text "hi\n> ok"
     * and appendLastLineSeparator false: "> hi", a separator, "> ok", then the closing separator,
     * giving "> hi\n> ok\n". With true, an extra separator comes before the closing one. Empty
     * text reads no lines and returns just the closing separator.
     */
    public static String buildQuoteText(IPost post, ItemContentModel itemContentModel, boolean appendLastLineSeparator) {
        StringBuilder stringBuilder = new StringBuilder();
        String rawText = post.getRawText();
        // Integration posts take their text from the content model through PostItemUtil instead of
        // the raw text.
        if (post.getIsIntegration()) {
            rawText = PostItemUtil.getPostText(post, itemContentModel);
        }
        BufferedReader bufferedReader = new BufferedReader(new StringReader(rawText));

        try {
            String line = bufferedReader.readLine();
            while (line != null) {
                // A line that is already quoted keeps its single prefix instead of gaining a
                // second one.
                if (!line.startsWith(QUOTE_PREFIX)) {
                    stringBuilder.append(QUOTE_PREFIX);
                }
                stringBuilder.append(line);
                line = bufferedReader.readLine();
                // Reading ahead first shows whether this was the last line, and the last line gets
                // a separator only on request.
                if (line != null || appendLastLineSeparator) {
                    stringBuilder.append(LINE_SEPARATOR);
                }
            }
        } catch (IOException e) {
            Logger2.error(TAG, "(PostUtil.java:469) buildQuoteText " + "Error in quote message", e);
            stringBuilder.append(QUOTE_PREFIX);
            stringBuilder.append(post.getRawText());
            stringBuilder.append(LINE_SEPARATOR);
        }
        // Always appended, so every result ends with at least one separator, even on the error
        // path.
        stringBuilder.append(LINE_SEPARATOR);

        return stringBuilder.toString();
    }

    /**
     * Decides whether obj is the item of the given type with the given id. obj must be of the
     * interface that matches itemType, or the cast throws. Conference, meeting and the RC message,
     * call and video types always give false. A type with no case here leaves objectId at 0, so it
     * matches only when id is 0.
     */
    public static boolean isSameItem(Object obj, IItemType itemType, long id) {
        if (obj == null) {
            return false;
        }

        long objectId = 0;

        switch (itemType) {
            case TASK:
                objectId = ((IItemTask) obj).getId();
                break;
            case EVENT:
                objectId = ((IItemEvent) obj).getId();
                break;
            case PAGE:
                objectId = ((IItemNote) obj).getId();
                break;
            case FILE:
                objectId = ((IItemFile) obj).getId();
                break;
            case LINK:
                objectId = ((IItemLink) obj).getId();
                break;
            case INTEGRATION:
                objectId = ((IItemIntegration) obj).getId();
                break;
            case CODE:
                objectId = ((IItemCode) obj).getId();
                break;
            case CONFERENCE:
            case MEETING:
                return false;
            case RC_MESSAGE:
                return false;
            case RC_CALL:
                return false;
            case RC_VIDEO:
                return false;
        }

        return objectId == id;
    }

    /**
     * Placeholder Giphy data with empty strings and zero numbers, including its nested mobile URL
     * entry.
     */
    public static IGiphyData createEmptyGiphyData() {
        IGiphyMobileUrlData mobileUrlData = new IGiphyMobileUrlData("", 0, 0);
        return new IGiphyData("", "", "", 0, mobileUrlData);
    }

    /**
     * Typed lookup of the at-mention item at index. Types without a case here, such as integration
     * and code, give null.
     */
    public static Object getAtMentionItem(IPost post, IItemType itemType, int index) {
        Object obj = null;
        switch (itemType) {
            case TASK:
                obj = post.getAtMentionItemTaskItem(index);
                break;
            case EVENT:
                obj = post.getAtMentionItemEventItem(index);
                break;
            case PAGE:
                obj = post.getAtMentionItemPageItem(index);
                break;
            case FILE:
                obj = post.getAtMentionItemFileItem(index);
                break;
            case LINK:
                obj = post.getAtMentionItemLinkItem(index);
                break;
            case CONFERENCE:
                obj = post.getAtMentionConferenceItem(index);
                break;
            case MEETING:
                obj = post.getAtMentionItemMeetingItem(index);
                break;
            case RC_VIDEO:
                obj = post.getAtMentionItemRcVideoItem(index);
                break;
        }

        return obj;
    }

    public static IItemType getFirstAttachType(IPost post) {
        return post.getAttachItemType(0);
    }

    /**
     * Typed lookup of the attachment at index, through the getter that matches itemType. The index
     * counts across all attachments of the post, and the callers here pass only indices whose
     * attachment type equals itemType. Types without a case, such as RC_SMS, give null.
     */
    public static Object getAttachItem(IPost post, IItemType itemType, int index) {
        Object obj = null;
        switch (itemType) {
            case TASK:
                obj = post.getTaskItem(index);
                break;
            case EVENT:
                obj = post.getEventItem(index);
                break;
            case PAGE:
                obj = post.getPageItem(index);
                break;
            case FILE:
                obj = post.getFileItem(index);
                break;
            case LINK:
                obj = post.getLinkItem(index);
                break;
            case INTEGRATION:
                obj = post.getIntegrationItem(index);
                break;
            case CONFERENCE:
                obj = post.getConferenceItem(index);
                break;
            case MEETING:
                obj = post.getMeetingItem(index);
                break;
            case RC_VIDEO:
                obj = post.getRcVideoItem(index);
                break;
            case RC_VIDEOS_INVITATION:
                obj = post.getRcVideosInvitationItem(index);
                break;
            case RC_CALL:
                obj = post.getRcCallItem(index);
                break;
            case RC_MESSAGE:
                obj = post.getRcMessageItem(index);
                break;
            case MESSAGE_ATTACHMENT:
                obj = post.getMessageAttachmentItem(index);
                break;
            case CODE:
                obj = post.getCodeItem(index);
                break;
            case ADAPTIVE_CARD:
                obj = post.getAdaptiveCardItem(index);
                break;
            case HUDDLE:
                obj = post.getHuddleItem(index);
                break;
        }

        return obj;
    }

    /**
     * Returns the first conference attachment in attachment order, or null when there is none.
     * findMeetingItem, findRcVideoItem and findRcMessageItem run the same scan for their own
     * types.
     */
    public static IItemConference findConferenceItem(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.CONFERENCE) {
                return post.getConferenceItem(i);
            }
        }
        return null;
    }

    /**
     * Searches attachments first, then at-mention items, then the parent item, and returns the
     * first item whose type and id match. Each source is checked only where its type getter equals
     * itemType, and only then is the typed getter called. For types where isSameItem always
     * returns false, such as CONFERENCE or RC_VIDEO, this search always ends with null.
     */
    public static Object findItemById(IPost post, IItemType itemType, long id) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == itemType) {
                Object item = getAttachItem(post, itemType, i);
                if (isSameItem(item, itemType, id)) {
                    return item;
                }
            }
        }

        for (int i = 0; i < post.getAtMentionItemsCount(); i++) {
            if (post.getAtMentionItemType(i) == itemType) {
                Object item = getAtMentionItem(post, itemType, i);
                if (isSameItem(item, itemType, id)) {
                    return item;
                }
            }
        }

        // A post has a single parent item, so this is one check rather than a loop. Types without
        // a case leave item null, and isSameItem then returns false.
        if (post.getParentItemType() == itemType) {
            Object item = null;
            switch (itemType) {
                case TASK:
                    item = post.getParentItemTaskItem();
                    break;
                case EVENT:
                    item = post.getParentItemEventItem();
                    break;
                case PAGE:
                    item = post.getParentItemPageItem();
                    break;
                case FILE:
                    item = post.getParentItemFileItem();
                    break;
                case LINK:
                    item = post.getParentItemLinkItem();
                    break;
                case CONFERENCE:
                    item = post.getParentItemConferenceItem();
                    break;
                case MEETING:
                    item = post.getParentItemMeetingItem();
                    break;
                case RC_VIDEO:
                    item = post.getParentItemRcVideoItem();
                    break;
                case RC_CALL:
                    item = post.getParentItemRcCallItem();
                    break;
                case RC_MESSAGE:
                    item = post.getParentItemRcMessageItem();
                    break;
            }

            if (isSameItem(item, itemType, id)) {
                return item;
            }
        }
        return null;
    }

    public static IItemMeeting findMeetingItem(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.MEETING) {
                return post.getMeetingItem(i);
            }
        }

        return null;
    }

    public static IItemRcVideo findRcVideoItem(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.RC_VIDEO) {
                return post.getRcVideoItem(i);
            }
        }

        return null;
    }

    public static IItemRcMessage findRcMessageItem(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.RC_MESSAGE) {
                return post.getRcMessageItem(i);
            }
        }

        return null;
    }

    /**
     * Stops at the first FILE attachment without fetching the item itself.
     */
    public static boolean hasFileAttachment(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.FILE) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a file attachment where getIsFileShared and getIsCreatedByMyself are both
     * true. Other files are skipped, and the first file that qualifies ends the scan.
     */
    public static boolean hasSharedFile(IPost post) {
        for (int i = 0; i < post.getAttachItemCount(); i++) {
            if (post.getAttachItemType(i) == IItemType.FILE) {
                IItemFile fileItem = post.getFileItem(i);
                if (fileItem.getIsFileShared() && fileItem.getIsCreatedByMyself()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Judged only by the first attachment's type: text can be attached unless that type is
     * integration, file, link, RC_SMS, message attachment, video invitation or adaptive card.
     */
    public static boolean isTextAttachable(IPost post) {
        IItemType itemType = post.getAttachItemType(0);
        return itemType != IItemType.INTEGRATION
                && itemType != IItemType.FILE
                && itemType != IItemType.LINK
                && itemType != IItemType.RC_SMS
                && itemType != IItemType.MESSAGE_ATTACHMENT
                && itemType != IItemType.RC_VIDEOS_INVITATION
                && itemType != IItemType.ADAPTIVE_CARD;
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws. The
     * dimension resource is resolved to whole pixels. Setting the params back makes the view
     * request a new layout, which changing them in place would not do.
     */
    public static void setTopMargin(View view, @DimenRes int marginTopId) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = view.getResources().getDimensionPixelSize(marginTopId);
        view.setLayoutParams(layoutParams);
    }
}
