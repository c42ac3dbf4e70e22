/*
 * Renders a note item as one text block: a link to the note, built with IItemType.PAGE from its id
 * and text, followed by its summary when there is one; search text is passed to both parts and
 * buildContentModel wraps the result.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;

public class NoteContentFormat extends CellContentFormatter {
    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemNote item = (IItemNote) itemObj;

        SpannableStringBuilder spannable = new SpannableStringBuilder();

        appendTextWithLink(spannable, ItemDisplayHelper.buildItemLinkHtml(IItemType.PAGE, item.getId(), item.getText()),
                searchText, false, context);

        String summary = item.getSummary();
        // An empty summary adds nothing, so the block is just the link.
        if (!summary.isEmpty()) {
            appendTextWithLink(spannable, summary, searchText, true, context);
        }

        return buildContentModel(spannable, itemObj, context);
    }
}
