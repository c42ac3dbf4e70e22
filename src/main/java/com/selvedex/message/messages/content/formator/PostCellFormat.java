/*
 * Turns a post into cell content. The post's activity text is trimmed, pre-formatted with the
 * filter and put first, and the formatted body text follows through appendSpannable when it is
 * non-empty. buildContentModel then applies all spans to the combined builder and wraps it in one
 * BlankTextItem that carries the original post. If the builder ends up empty, the result is null.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.IPost;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.BlankTextItem;
import com.selvedex.widgets.span.LongClickableURLSpan;

public class PostCellFormat extends CellContentFormatter {
    @Override
    protected @Nullable ItemContentModel buildContentModel(final SpannableStringBuilder ssb,
                                                           @NonNull final Object content, final Context context) {
        // An empty builder yields null rather than an empty model, so formatContent can return
        // null.
        if (!TextUtils.isEmpty(ssb)) {
            applyAllSpans(ssb, context);
            final ItemContentModel contentModel = new ItemContentModel();
            contentModel.addItem(new BlankTextItem(ssb, content));
            return contentModel;
        }
        return null;
    }

    @Override
    protected @NonNull
    LongClickableURLSpan.UnderlineStyle getLinkMode() {
        return LongClickableURLSpan.UnderlineStyle.UNSPECIFIED;
    }

    @Override
    protected boolean isPreformatted() {
        return true;
    }

    @Override
    protected @Nullable
    ItemContentModel formatContent(@NonNull final Object content, @Nullable final String filter, final Context context) {
        final IPost post = (IPost) content;
        final SpannableStringBuilder ssb = new SpannableStringBuilder();

        String activity = post.getFormatActivity();
        // drop a trailing newline, then a trailing <br/>
        if (activity.endsWith("\n")) {
            activity = activity.substring(0, activity.length() - 1);
        }
        if (activity.endsWith("<br/>")) {
            activity = activity.substring(0, activity.length() - "<br/>".length());
        }
        ssb.append(formatPreText(activity, filter, context));

        final String descrText = post.getFormattedText();

        // isEmpty is called directly, so a null body text would throw here.
        if (!descrText.isEmpty()) {
            appendSpannable(ssb, formatPreText(descrText, filter, context));
        }
        return buildContentModel(ssb, content, context);
    }
}
