/*
 * Formats a code snippet item as a bold title, a preview of its body, and a "view more" link, each
 * on its own line. < and > are escaped before formatPreText reads the text as HTML, so the snippet
 * shows as literal text.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.attofficeathand.android.R;
import com.selvedex.core.IItemCode;
import com.selvedex.core.IItemType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.util.ItemDisplayHelper;

public class CodeContentFormatter extends CellContentFormatter {
    private static final int MAX_BODY_LENGTH = 80;

    private String escapeHtml(String text) {
        String e = text;
        e = e.replace("<", "&lt;");
        e = e.replace(">", "&gt;");
        return e;
    }

    private String buildCodePreview(IItemCode item) {
        String body = item.getBody();
        // A 200-character body keeps its first 80 characters, and a 30-character body is kept
        // whole. Either way a newline and " ..." follow. The cut comes before escaping, so escaped
        // output can exceed 80 characters.
        int maxCutPostion = body.length() < MAX_BODY_LENGTH ? body.length() : MAX_BODY_LENGTH;
        return escapeHtml(item.getBody().substring(0, maxCutPostion)) + ContentFormatRegistry.NEWLINE + " ...";
    }

    @Override
    protected ItemContentModel formatContent(Object item, String keyword, Context context) {
        IItemCode code = (IItemCode) item;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The title goes in first without a line break. The next two calls pass needsLineBreak as
        // true while the builder is non-empty, so each starts a new line.
        sb.append(formatPreText(ItemDisplayHelper.toBold(escapeHtml(code.getTitle())), keyword, context));
        appendTextWithLink(sb, buildCodePreview(code), keyword, true, context);
        appendTextWithLink(sb, ItemDisplayHelper.buildItemLinkHtml(IItemType.CODE, code.getId(), context.getResources().getString(R.string.view_more)), keyword, true, context);

        return buildContentModel(sb, item, context);
    }
}
