/*
 * Looks up a shared formatter in ContentFormatRegistry, by numeric code or by item type, and runs
 * it with keyword highlighting.
 */
package com.selvedex.message.messages.content.formator;

import android.content.Context;

import com.selvedex.core.IItemType;
import com.selvedex.message.messages.content.model.ItemContentModel;

public class ContentFormatHelper {

    public static ItemContentModel formatByItemCode(Context context, int itemCode, Object item, String keyword) {
        // Only code 4 is registered, so any other code gives a null formatter here.
        CellContentFormatter cellFormatter = ContentFormatRegistry.formattersByCode.get(itemCode);
        return cellFormatter.formatWithColors(item, keyword, context);
    }

    public static ItemContentModel formatByItemType(Context context, IItemType itemType, Object item, String keyword) {
        ItemContentModel itemContentModel = null;

        CellContentFormatter cellFormatter = ContentFormatRegistry.getFormatter(itemType);

        // A null item gives null without formatting, though the formatter is still looked up.
        if (item != null) {
            itemContentModel = cellFormatter.formatWithColors(item, keyword, context);
        }
        return itemContentModel;
    }
}
