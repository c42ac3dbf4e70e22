/*
 * Turns a message item's attachment list into one content model. Each attachment becomes a
 * CompositeContentItem.Attachment holding its rendered body, title, author name and field values,
 * and the attachments are merged into one composite that is wrapped in an ItemContentModel.
 * Rendered text passes through formatPreText, which highlights search matches when search text is
 * given, and then through applyStyles, which strips quote spans before the base styling. Field
 * values are laid out two per row in a flat list where null marks an empty slot.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.QuoteSpan;

import com.selvedex.core.IItemMessageAttachment;
import com.selvedex.core.IMessageAttachmentData;
import com.selvedex.core.IMessageAttachmentField;
import com.selvedex.message.messages.content.model.CompositeContentItem;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.uikit.utils.HtmlTextUtils;

import java.util.ArrayList;

public class AttachmentContentFormat extends CellContentFormatter {
    /**
     * Returns null rather than an empty model when there were no attachments, so formatContent
     * yields null for an item whose attachment list is empty.
     */
    private ItemContentModel wrapAttachments(CompositeContentItem attachments) {
        ItemContentModel model = null;
        if (attachments != null) {
            model = new ItemContentModel();
            model.addItem(attachments);
        }
        return model;
    }

    /**
     * Renders the body, title and author name, styles each, builds the field rows, and packs them
     * with the source data into one Attachment.
     */
    private CompositeContentItem.Attachment buildAttachment(IMessageAttachmentData data, String searchText, Context context) {
        String html = data.getHtmlText();
        // An attachment without HTML falls back to its formatted text, wrapped in pre with each
        // newline turned into a br so line breaks survive HTML rendering; e.g. "a\nb" becomes
        // "<pre>a<br/>b</pre>".
        if (TextUtils.isEmpty(html)) {
            html = "<pre>" + data.getFormattedText().replaceAll("\n", "<br/>") + "</pre>";
        }

        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(formatPreText(html, searchText, context));
        applyStyles(content, context);

        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(data.getTitleLink())) {
            // Only the link is HTML-encoded, for the href attribute; the title goes into the
            // markup unchanged, followed by a space. Reusing html is harmless because the body was
            // already rendered from it above.
            html = String.format("<a href=\"%s\">%s</a>", TextUtils.htmlEncode(data.getTitleLink()), data.getTitle()) + " ";
            appendText(title, html, false, context);
        } else {
            appendText(title, data.getTitle(), false, context);
        }
        // Styles are applied only when text was produced, so an attachment without a title keeps
        // an empty builder.
        if (!TextUtils.isEmpty(title)) {
            applyStyles(title, context);
        }

        SpannableStringBuilder authorName = new SpannableStringBuilder();
        // Same link-or-plain handling as the title, applied to the author name and author link.
        if (!TextUtils.isEmpty(data.getAuthorLink())) {
            html = String.format("<a href=\"%s\">%s</a>", TextUtils.htmlEncode(data.getAuthorLink()), data.getAuthorName()) + " ";
            appendText(authorName, html, false, context);
        } else {
            appendText(authorName, data.getAuthorName(), false, context);
        }
        if (!TextUtils.isEmpty(authorName)) {
            applyStyles(authorName, context);
        }

        ArrayList<CompositeContentItem.AttachmentField> children = buildFields(data.getFields(), searchText, context);

        return new CompositeContentItem.Attachment(data, children, content, title, authorName);
    }

    /**
     * Returns a flat list read two entries per row, where null fills an empty slot. Short fields
     * pair up and a long field takes a whole row. Example: short A, short B, long C, short D gives
     * [A, B, C, null, D, null], with D widened because it had no partner; short A then long B
     * gives [A, null, B, null], with A widened.
     */
    private ArrayList<CompositeContentItem.AttachmentField> buildFields(ArrayList<IMessageAttachmentField> items, String searchText, Context context) {
        // A null field list comes back as null, not as an empty list.
        if (items == null) {
            return null;
        }

        ArrayList<CompositeContentItem.AttachmentField> fields = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            IMessageAttachmentField item = items.get(i);
            SpannableStringBuilder value = new SpannableStringBuilder();
            value.append(formatPreText(item.getFormattedValue(), searchText, context));
            applyStyles(value, context);

            CompositeContentItem.AttachmentField field = new CompositeContentItem.AttachmentField(item, value);

            // An odd size means a short field is waiting for a partner; a long field cannot share
            // its row, so the waiting field is widened and its row closed with null.
            if ((fields.size() & 1) == 1 && !field.isShort()) {
                fields.get(fields.size() - 1).setShort(false);
                fields.add(null);
            }

            fields.add(field);

            // A long field always owns its row, so its second slot is filled with null.
            if (!field.isShort()) {
                fields.add(null);
            }
        }

        // A short field left alone at the end is widened and padded the same way, so the returned
        // list always has even size.
        if ((fields.size() & 1) == 1) {
            fields.get(fields.size() - 1).setShort(false);
            fields.add(null);
        }

        return fields;
    }

    /**
     * Called from applyStyles, so the quote stripe that QuoteSpan draws never appears in
     * attachment text.
     */
    private void removeQuoteSpans(Spannable spannable) {
        for (QuoteSpan span : spannable.getSpans(0, spannable.length(), QuoteSpan.class)) {
            spannable.removeSpan(span);
        }
    }

    @Override
    protected SpannableString formatPreText(String content, String searchText, Context context) {
        SpannableString spannableText;

        // With search text, matches are highlighted in the inherited highlight colors; otherwise
        // the HTML is only rendered.
        if (!TextUtils.isEmpty(searchText)) {
            spannableText = HtmlTextUtils.highlightMatches(content, searchText,
                    highlightBgColor, highlightFgColor,
                    context, false);
        } else {
            spannableText = HtmlTextUtils.fromHtml(content, context, false);
        }

        return spannableText;
    }

    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemMessageAttachment item = (IItemMessageAttachment) itemObj;

        CompositeContentItem attachments = null;
        // The first attachment seeds the composite and each later one is merged into it, keeping
        // attachment order.
        for (IMessageAttachmentData dataItem : item.getAttachments()) {
            if (attachments == null) {
                attachments = new CompositeContentItem(buildAttachment(dataItem, searchText, context));
            } else {
                attachments.merge(new CompositeContentItem(buildAttachment(dataItem, searchText, context)));
            }
        }
        return wrapAttachments(attachments);
    }

    @Override
    protected Spannable applyStyles(SpannableStringBuilder spannable, Context context) {
        // Quote spans are removed before the base styling runs; this override covers every
        // applyStyles call in this class, so the body, title, author name and each field value
        // lose their quote spans.
        removeQuoteSpans(spannable);

        super.applyStyles(spannable, context);
        return spannable;
    }
}
