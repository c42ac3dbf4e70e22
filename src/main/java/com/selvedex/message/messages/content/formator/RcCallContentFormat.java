/*
 * Renders a call log item as a status line with an optional duration. Both helpers classify the
 * item through ItemDisplayHelper.getCallLogType: callStatusText maps each type to a localized
 * status, and callDurationText returns a formatted duration only for ended calls. formatContent
 * joins them, coloring the duration, and hands the result to buildContentModel.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemRcCall;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;
import com.selvedex.uikit.utils.DurationFormatter;

public class RcCallContentFormat extends CellContentFormatter {
    private String callDurationText(IItemRcCall item, Context context) {
        String text = "";

        // Only IN_ENDED and OUT_ENDED set a duration before falling through to the default break;
        // every other type keeps the empty string.
        switch (ItemDisplayHelper.getCallLogType(item)) {
            case IN_ENDED:
            case OUT_ENDED:
                text = DurationFormatter.formatDuration(item.callDuration(), context);
            default:
                break;
        }

        return text;
    }

    private String callStatusText(IItemRcCall item, Context context) {
        String text;

        switch (ItemDisplayHelper.getCallLogType(item)) {
            case IN_IN_PROGRESS:
                text = context.getString(R.string.call_inprogress);
                break;
            case OUT_IN_PROGRESS:
                text = context.getString(R.string.call_inprogress);
                break;
            case IN_CANCELLED:
                text = context.getString(R.string.call_cancelled);
                break;
            case OUT_CANCELLED:
                text = context.getString(R.string.call_cancelled);
                break;
            case IN_MISSED:
                text = context.getString(R.string.call_missedcall);
                break;
            case OUT_NOTANSWERED:
                text = context.getString(R.string.call_not_answered);
                break;
            // A missed outgoing call puts the callee's name into the localized format string.
            case OUT_MISSED:
                text = String.format(context.getString(R.string.missed_your_call), item.getCalleeName());
                break;
            case IN_ENDED:
            case OUT_ENDED:
                text = context.getString(R.string.call_completed);
                break;
            // Types without their own case get the unknown-call text.
            default:
                text = context.getString(R.string.call_unknown);
                break;
        }

        return text;
    }

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemRcCall item = (IItemRcCall) itemObj;

        String statusText = callStatusText(item, context);
        String durationText = callDurationText(item, context);
        // content stays null when the status text is empty, and that null is what
        // buildContentModel receives.
        SpannableStringBuilder content = null;
        if (!TextUtils.isEmpty(statusText)) {
            content = new SpannableStringBuilder(statusText);
            if (!TextUtils.isEmpty(durationText)) {
                // The duration gets its own builder so the color span covers only the duration,
                // from 0 to its length, before it is appended after the status text.
                Spannable duration = new SpannableStringBuilder(durationText);
                duration.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorNeutralF05)),
                        0, durationText.length(), 0);
                content.append(duration);
            }
        }

        return buildContentModel(content, itemObj, context);
    }
}
