/*
 * Formats a video-call item into a cell made of a status message and an optional action button.
 * formatContent expects a VideoContentData holder from newVideoData, which bundles the video item
 * with its post and group. buildMeetingText picks HTML message text by the call's status.
 * createActionButton separately picks Join for a live call, Cancel for the user's own call in a
 * status not treated as finished, or no button. The message is parsed from HTML, styled and added
 * before the button; when both are absent the result is null.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ERcVideoStatus;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemRcVideo;
import com.selvedex.core.IPost;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledTextItem;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.uikit.utils.HtmlUtils;
import com.selvedex.uikit.utils.Logger2;

public class VideoCellFormat extends CellContentFormatter {

    private static final String TAG = "ItemRcVideoCellContentFormat";

    @Override
    protected @Nullable
    ItemContentModel formatContent(@NonNull Object content, @Nullable String filter, final Context context) {
        // Passing anything other than a VideoContentData, such as a bare IItemRcVideo, throws
        // ClassCastException.
        final VideoContentData videoContentData = (VideoContentData) content;
        final String messageText = buildMeetingText(videoContentData, context);

        TitledTextItem actionItem = createActionButton(videoContentData, context);

        ItemContentModel contentModel = null;
        if (!TextUtils.isEmpty(messageText)) {
            // The text can hold <br/> breaks, toBold labels and an rcv_tel: anchor from
            // appendLiveText, so it is parsed with HtmlUtils.fromHtml before applyStyles.
            Spannable messageSpannable = applyStyles(new SpannableStringBuilder(HtmlUtils.fromHtml(messageText)), context);
            contentModel = new ItemContentModel();
            contentModel.addItem(new SpannableContentItem(messageSpannable, content));
        }

        // A model is created here when the message was empty, so a button can appear alone;
        // otherwise the button follows the text.
        if (actionItem != null) {
            if (contentModel == null) {
                contentModel = new ItemContentModel();
            }
            contentModel.addItem(actionItem);
        }
        return contentModel;
    }

    /**
     * Used for both NO_ANSWER and EXPIRED. A call made by someone else always gets the
     * missed-video-call text. For the user's own call, the wording depends on the group type. A
     * null group counts as a team group and gets the generic no-answer text.
     */
    private void appendNoAnswerStatus(final VideoContentData videoContentData, final Context context,
                                      final IItemRcVideo itemRcVideo, final StringBuilder messageBuilder) {
        if (itemRcVideo.getIsMine()) {
            final IGroup group = videoContentData.group;
            final EGroupType groupType = group != null ? group.getGroupType() : EGroupType.TEAM_GROUP;
            String logInfo = "GetIsMine: true, ContentModel group: " + group
                    + ", GroupType: " + groupType;
            Logger2.log(TAG,
                    new StringBuffer().append(
                                    "(ItemRcVideoCellContentFormat.java:117) handleNoAnswerRcVideoStatus ")
                            .append(logInfo).toString());
            switch (groupType) {
                case TEAM_GROUP:
                case MULTI_USER_GROUP:
                    messageBuilder.append(context.getString(R.string.no_answer));
                    break;
                case SELF_GROUP:
                // Self and individual chats put the other party's display name and a space before
                // the missed-your-video-call text.
                case INDIVIDUAL_GROUP:
                    if (group != null) {
                        messageBuilder.append(group.getDisplayName());
                        messageBuilder.append(" ");
                    }
                    messageBuilder.append(context.getString(R.string.missed_your_video_call));
                    break;
                // An unlisted group type only logs and appends nothing. The message stays empty,
                // and formatContent adds no text item.
                default:
                    Logger2.log(TAG, new StringBuffer().append(
                                    "(ItemRcVideoCellContentFormat.java:132) handleNoAnswerRcVideoStatus ")
                            .append("not handled case").toString());
            }
        } else {
            messageBuilder.append(context.getString(R.string.missed_video_call));
        }
    }

    private void appendStartingText(final Context context, final StringBuilder messageBuilder) {
        messageBuilder.append(context.getString(R.string.video_call_is_starting));
    }

    /**
     * The holder's constructor is package-private, so code outside this package builds the content
     * object through this factory.
     */
    public static VideoContentData newVideoData(IItemRcVideo rcVideo, IPost iPost, IGroup iGroup) {
        return new VideoContentData(rcVideo, iPost, iGroup);
    }

    private TitledTextItem createActionButton(VideoContentData videoContentData, final Context context) {

        TitledTextItem actionItem = null;
        IItemRcVideo rcVideo = videoContentData.video;
        // Each action string is a prefix plus either the join URL or the meeting id. The button
        // keeps the video item as its data.
        switch (rcVideo.getRcVideoStatus()) {
            case LIVE:
                actionItem = new TitledTextItem(context.getString(R.string.join),
                        "join_rc_video:" + rcVideo.getJoinUrl(),
                        R.drawable.btn_rect_primary, -1, rcVideo);
                break;
            case NO_ANSWER:
            case CANCELLED:
            case ENDED:
            case EXPIRED:
                // no action is shown for ended/unanswered/expired/cancelled item rcVideos
                break;
            // Covers every status not named above, such as NOT_STARTED. Only the owner of the call
            // gets Cancel; others see no button.
            default:
                if (rcVideo.getIsMine()) {
                    actionItem = new TitledTextItem(context.getString(R.string.cancel),
                            "cancel_rc_video:" + rcVideo.getMeetingId(),
                            R.drawable.bg_rect_tomato_btn, -1, rcVideo);
                }
        }
        return actionItem;
    }

    private String buildMeetingText(final VideoContentData videoContentData, final Context context) {
        IItemRcVideo itemRcVideo = videoContentData.video;
        final StringBuilder messageBuilder = new StringBuilder();

        final ERcVideoStatus rcVideoStatus = itemRcVideo.getRcVideoStatus();
        Logger2.log(TAG,
                new StringBuffer().append("(ItemRcVideoCellContentFormat.java:82) formatMeetingText ")
                        .append("Status: " + rcVideoStatus).toString());
        // EXPIRED shares the no-answer wording. Statuses not listed fall to the default, which
        // shows the same starting text as NOT_STARTED.
        switch (rcVideoStatus) {
            case LIVE:
                appendLiveText(context, itemRcVideo, messageBuilder);
                break;
            case EXPIRED:
            case NO_ANSWER:
                appendNoAnswerStatus(videoContentData, context, itemRcVideo, messageBuilder);
                break;
            case CANCELLED:
                appendCancelledText(context, messageBuilder);
                break;
            case ENDED:
                appendEndedText(context, itemRcVideo, messageBuilder);
                break;
            case NOT_STARTED:
                appendStartingText(context, messageBuilder);
                break;
            default:
                appendDefaultText(context, messageBuilder);
        }
        return messageBuilder.toString();
    }

    private void appendCancelledText(final Context context, final StringBuilder messageBuilder) {
        messageBuilder.append(context.getString(R.string.video_call_is_cancelled));
    }

    private void appendDefaultText(final Context context, final StringBuilder messageBuilder) {
        messageBuilder.append(context.getString(R.string.video_call_is_starting));
    }

    private void appendEndedText(final Context context, final IItemRcVideo itemRcVideo,
                                 final StringBuilder messageBuilder) {
        // A zero or negative duration falls back to the plain ended text. A positive one is
        // formatted by formatDuration in the neutral colour and placed into the with-duration
        // string.
        if (itemRcVideo.getDuration() > 0L) {
            messageBuilder.append(context.getString(R.string.video_call_ended_with_duration,
                    ItemDisplayHelper.formatDuration(context, itemRcVideo.getDuration(),
                            ContextCompat.getColor(context, R.color.colorNeutralF05))));
        } else {
            messageBuilder.append(context.getString(R.string.video_call_ended));
        }
    }

    /**
     * Produces three HTML lines separated by <br/>: the started text, a bold meeting-id label with
     * the meeting id, and a bold dial-in label with a phone link.
     */
    private void appendLiveText(final Context context, final IItemRcVideo itemRcVideo,
                                final StringBuilder messageBuilder) {
        messageBuilder.append(context.getString(R.string.started_a_video_chat));
        messageBuilder.append("<br/>");
        String meetingId = itemRcVideo.getRcvMeetingID();
        messageBuilder.append(ItemDisplayHelper.toBold(context.getString(R.string.meeting_id)));
        messageBuilder.append(": ");
        messageBuilder.append(meetingId);
        messageBuilder.append("<br/>");
        String dailInNumber = itemRcVideo.getIxvaLorNumber();
        String localAreaNumber = PhoneNumberUtil2.getInstance().formatNumber(dailInNumber);
        messageBuilder.append(ItemDisplayHelper.toBold(context.getString(R.string.dial_in_number_with_semicolon)));
        messageBuilder.append(" ");
        // For a raw number N that PhoneNumberUtil2 formats as F, this yields <a
        // href="rcv_tel:N">F</a>: the link target keeps the raw number and the visible text shows
        // the formatted one.
        messageBuilder.append(String.format("<a href=\"rcv_tel:%s\">%s</a>", dailInNumber,
                localAreaNumber));
    }

    /**
     * Content object for video cells. Its fields are package-private, so this formatter reads
     * video and group directly, while other code reaches the post through getPost.
     */
    public static class VideoContentData {
        IPost post;
        IItemRcVideo video;
        IGroup group;

        VideoContentData(IItemRcVideo itemRcVideo, IPost iPost, IGroup iGroup) {
            this.video = itemRcVideo;
            this.post = iPost;
            this.group = iGroup;
        }

        public IPost getPost() {
            return post;
        }
    }

}
