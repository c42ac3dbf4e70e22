/*
 * Holds styled text that grows when other Spannable items are merged in, each joined on its own
 * line.
 */
package com.selvedex.message.messages.content.model;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class SpannableContentItem extends ContentItem {
    protected Spannable text;

    public SpannableContentItem(Spannable text, Object value) {
        super(value);
        this.text = text;
    }

    @Override
    public void merge(ContentItem item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // A separator is added only between non-empty text that lacks a trailing newline: "a"+"b"
        // gives "a\nb", "a\n"+"b" gives "a\nb", and ""+"b" gives "b".
        if (spannableStringBuilder.length() > 0 && !text.toString().endsWith("\n")) {
            spannableStringBuilder.append("\n");
        }

        // The incoming item must be a SpannableContentItem; ContentModelMerger passes only items
        // of the same class.
        SpannableContentItem spannableContentItem = (SpannableContentItem) item;
        spannableStringBuilder.append(spannableContentItem.getText());
        this.text = spannableStringBuilder;
    }

    @Override
    public Object getContent() {
        return text;
    }

    public Spannable getText() {
        return this.text;
    }
}
