/*
 * Formats an SMS item from its formatted subject alone, pre-formatted with the filter and handed
 * to buildContentModel.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.IItemRcSms;
import com.selvedex.message.messages.content.model.ItemContentModel;

class SmsCellFormat extends CellContentFormatter {
    @Override
    protected @Nullable
    ItemContentModel formatContent(@NonNull final Object content, @Nullable final String filter, final Context context) {
        final IItemRcSms rcSMS = (IItemRcSms) content;
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        final String subject = rcSMS.getFormattedSubject();

        // A null or empty subject returns null without building anything, so an SMS with no
        // subject produces no cell content.
        if (!TextUtils.isEmpty(subject)) {
            ssb.append(formatPreText(subject, filter, context));
            return buildContentModel(ssb, content, context);
        }
        return null;
    }
}
