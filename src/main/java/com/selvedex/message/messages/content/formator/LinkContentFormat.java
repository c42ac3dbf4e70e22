/*
 * Builds the content for a link item. A link that needs a preview becomes a LinkCellModel; a plain
 * link becomes one line of HTML with a link icon followed by the title linked to the URL; any
 * other link type yields a model with no items.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.selvedex.core.ELinkType;
import com.selvedex.core.IItemLink;
import com.selvedex.core.common.ActivityItemIconType;
import com.selvedex.message.messages.content.model.ItemContentModel;
import com.selvedex.message.messages.content.model.LinkCellModel;

public class LinkContentFormat extends CellContentFormatter {
    @Override
    protected ItemContentModel formatContent(Object itemObj, String searchText, Context context) {
        IItemLink item = (IItemLink) itemObj;

        ItemContentModel model = new ItemContentModel();

        if (item.getIsNeedPreview()) {
            model.addItem(new LinkCellModel(item));
        } else if (item.getLinkType() == ELinkType.PURE) {
            // The img source is the ordinal of ActivityItemIconType.LINK, a numeric index rather
            // than a path.
            String icon = String.format("<img src=\"%s\"/>",
                    ActivityItemIconType.LINK.ordinal());

            String url = item.getUrl().trim();
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                url = "http://" + url;
            }

            // Only the URL is HTML-encoded, for the href; the title goes into the markup
            // unchanged.
            String info = String.format("<a href=\"%s\">%s</a>", TextUtils.htmlEncode(url), item.getTitle()) + " ";
            String htmlText = icon + " " + info;

            SpannableStringBuilder spannable = new SpannableStringBuilder();
            appendText(spannable, htmlText, false, context);
            return buildContentModel(spannable, itemObj, context);
        }

        return model;
    }
}
