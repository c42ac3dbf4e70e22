/*
 * Builds the content for an audio conference item: an HTML details block with the dial-in number
 * and access codes, rendered and styled into a SpannableContentItem, followed by a Join button
 * item. formatContent calls buildDetailsText and createJoinButton, then adds whichever results
 * exist to one ItemContentModel, returning null only when neither does.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.IItemConference;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.SpannableContentItem;
import com.selvedex.message.messages.content.model.TitledTextItem;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.uikit.utils.HtmlUtils;

public class ConferenceContentFormat extends CellContentFormatter {
    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemConference item = (IItemConference) itemObj;
        String details = buildDetailsText(item, context);
        TitledTextItem button = createJoinButton(item, context);

        ItemContentModel model = null;
        // The model is created lazily so that an item yielding neither text nor button returns
        // null instead of an empty model.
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

    /**
     * The button's action string is the "join_conference:" prefix followed by the item's
     * tap-to-join URI, shown with the primary rectangular button drawable.
     */
    protected TitledTextItem createJoinButton(IItemConference item, Context context){
        return new TitledTextItem(context.getString(R.string.join),
                "join_conference:" + item.getTapToJoinUri(),
                R.drawable.btn_rect_primary, -1, item);
    }

    /**
     * Lines are joined with br tags and each label is wrapped by ItemDisplayHelper.toBold. When
     * getIsMine is true the text has four lines (intro, dial-in, host access, participant access);
     * otherwise the host access line is left out.
     */
    protected String buildDetailsText(IItemConference item, Context context) {
        StringBuilder sb = new StringBuilder();

        sb.append(context.getString(R.string.started_an_audio_conference));
        sb.append("<br/>");

        String phoneNumber = item.getPhoneNumber();
        String formattedPhoneNumber = PhoneNumberUtil2.getInstance().formatNumber(phoneNumber);
        // The href carries the raw number after the "conference_tel:" scheme while the visible
        // text is the formatted number, so a tap passes on the unformatted value.
        sb.append(ItemDisplayHelper.toBold(context.getString(R.string.dial_in_number_with_semicolon))
                + " " + String.format("<a href=\"conference_tel:%s\">%s</a>", item.getPhoneNumber(),
                formattedPhoneNumber));

        if (item.getIsMine()) {
            sb.append("<br/>");
            sb.append(ItemDisplayHelper.toBold(context.getString(R.string.host_access_with_semicolon))
                    + " " + item.getHostCode());
        }
        sb.append("<br/>");
        sb.append(ItemDisplayHelper.toBold(context.getString(R.string.participant_access_with_semicolon))
                + " " + item.getParticipantCode());

        return sb.toString();
    }

}
