/*
 * Formats a message cell only when the message is a voicemail. An inbound voicemail becomes a
 * plain item built by MyProfileInformation.toVoiceMailFromItemRcMessage. An outbound one becomes
 * the fixed you-left-a-voicemail text passed through buildContentModel.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.attofficeathand.android.R;
import com.selvedex.core.EMessageDirection;
import com.selvedex.core.EMessageType;
import com.selvedex.core.IItemRcMessage;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.PlainContentItem;

public class VoicemailCellFormat extends CellContentFormatter {
    @Override
    protected @Nullable
    ItemContentModel formatContent(@NonNull final Object content, @Nullable final String filter, final Context context) {
        final IItemRcMessage rcMessage = (IItemRcMessage) content;
        // A message that is not a voicemail returns null. So does a voicemail whose direction is
        // neither inbound nor outbound.
        if (rcMessage.messageType() == EMessageType.VOICEMAIL) {
            // equals is called on the returned direction, so a null direction throws here.
            if (rcMessage.messageDirection().equals(EMessageDirection.INBOUND)) {
                // The inbound path builds its model directly, skipping buildContentModel, and
                // never uses the filter.
                final ItemContentModel contentModel = new ItemContentModel();
                contentModel.addItem(new PlainContentItem(MyProfileInformation.toVoiceMailFromItemRcMessage(rcMessage)));
                return contentModel;
            } else if (rcMessage.messageDirection().equals(EMessageDirection.OUTBOUND)) {
                final SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(R.string.you_left_a_voicemail));
                return buildContentModel(ssb, content, context);
            }
        }
        return null;
    }

}
