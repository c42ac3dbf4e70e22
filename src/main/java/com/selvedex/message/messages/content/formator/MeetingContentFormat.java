/*
 * Builds the content for a video meeting item from its status. buildDetailsText produces HTML for
 * each status, with full join details only for a live meeting, and createActionButton picks a Join
 * button for a live meeting, a Cancel button for the owner of one not yet live, and none for
 * finished ones. formatContent renders and styles the details into a SpannableContentItem, adds
 * the button after it, and returns null only when neither was produced.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.IItemMeeting;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledTextItem;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.uikit.utils.HtmlUtils;
import app.account.RcUtils;

public class MeetingContentFormat extends CellContentFormatter {
    private String buildDetailsText(IItemMeeting item, Context context) {
        StringBuilder sb = new StringBuilder();
        // Any status not listed falls to the default case and shows the starting text.
        switch (item.getMeetingStatus()) {
            case CANCELLED:
                sb.append(context.getString(R.string.video_call_is_cancelled));
                break;
            case ENDED:
            case EXPIRED:
                // A zero or negative duration uses the ended text without a duration.
                if (item.getDuration() > 0) {
                    // The duration is formatted with the neutral color resource and inserted into
                    // the localized ended-with-duration string.
                    String duration = ItemDisplayHelper.formatDuration(context, item.getDuration(),
                            ContextCompat.getColor(context, R.color.colorNeutralF05));
                    sb.append(context.getString(R.string.video_call_ended_with_duration, duration));
                } else {
                    sb.append(context.getString(R.string.video_call_ended));
                }
                break;
            // Live text is a run of br-separated lines: intro, bold label and join URL as a link,
            // bold label and meeting id with an optional password, bold label and dial-in link
            // with an optional phone password.
            case LIVE:
                sb.append(context.getString(R.string.started_a_video_chat));
                sb.append("<br/>");
                sb.append(ItemDisplayHelper.toBold(context.getString(R.string.meeting_url)));
                sb.append("<br/>");

                String joinUrl = item.getJoinUrl();
                sb.append(ItemDisplayHelper.buildLinkHtml(joinUrl, joinUrl));

                sb.append("<br/>");

                // The id shown is getRcvMeetingID when getIsRcvMeeting is true, otherwise the
                // numeric meeting id as a string.
                String rcvMeetId = item.getIsRcvMeeting() ? item.getRcvMeetingID()
                        : String.valueOf(item.getMeetingId());
                sb.append(ItemDisplayHelper.toBold(context.getString(R.string.meeting_id)));
                sb.append("<br/>");
                sb.append(rcvMeetId);
                if (!TextUtils.isEmpty(item.getMeetingPassword())) {
                    sb.append(" (" + context.getString(R.string.password) + ": " + item.getMeetingPassword() + ")");
                }

                sb.append("<br/>");

                String phoneNumber = RcUtils.getIxvaLorNumberOrEmpty(item);
                String formattedPhoneNum = PhoneNumberUtil2.getInstance().formatNumber(phoneNumber);
                sb.append(ItemDisplayHelper.toBold(context.getString(R.string.dial_in_number)));
                sb.append("<br/>");
                // The href uses the raw number after "meeting_tel:" while the visible text is the
                // formatted number.
                sb.append(String.format("<a href=\"meeting_tel:%s\">%s</a>", phoneNumber, formattedPhoneNum));
                if (!TextUtils.isEmpty(item.getPhonePassword())) {
                    sb.append(" (" + context.getString(R.string.password) + ": " + item.getPhonePassword() + ")");
                }
                break;
            default:
                sb.append(context.getString(R.string.video_call_is_starting));
                break;
        }
        return sb.toString();
    }

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemMeeting item = (IItemMeeting) itemObj;
        String details = buildDetailsText(item, context);
        TitledTextItem button = createActionButton(item, context);

        ItemContentModel model = null;
        if (!TextUtils.isEmpty(details)) {
            Spannable spannable = applyStyles(new SpannableStringBuilder(HtmlUtils.fromHtml(details)), context);
            model = new ItemContentModel();
            model.addItem(new SpannableContentItem(spannable, itemObj));
        }

        if (button != null) {
            if (model == null) {
                model = new ItemContentModel();
            }
            model.addItem(button);
        }

        return model;
    }

    protected TitledTextItem createActionButton(IItemMeeting item, Context context) {
        TitledTextItem button = null;
        switch (item.getMeetingStatus()) {
            case LIVE:
                button = new TitledTextItem(context.getString(R.string.join),
                        "join_meeting:" + item.getJoinUrl(),
                        R.drawable.btn_rect_primary, -1, item);
                break;
            case CANCELLED:
            // Finished meetings get no button.
            case ENDED:
            case EXPIRED:
                break;
            default:
                // Only the owner gets a Cancel button, whose action is "cancel_meeting:" plus the
                // meeting id; others see no button before the meeting is live.
                if (item.getIsMine()) {
                    button = new TitledTextItem(context.getString(R.string.cancel),
                            "cancel_meeting:" + item.getMeetingId(),
                            R.drawable.bg_rect_tomato_btn, -1, item);
                }
                break;
        }
        return button;
    }
}
