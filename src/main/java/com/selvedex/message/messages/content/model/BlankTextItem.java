/*
 * Spannable text item that keeps its own text when merged, so merging never joins another item's
 * text onto it.
 */
package com.selvedex.message.messages.content.model;

import android.text.Spannable;

public class BlankTextItem extends SpannableContentItem {

    public BlankTextItem(Spannable text, Object value) {
        super(text, value);
    }

    public boolean isEmpty2() {
        return text.toString().isEmpty();
    }

    @Override
    public void merge(ContentItem item) {
        // do nothing;
    }
}
