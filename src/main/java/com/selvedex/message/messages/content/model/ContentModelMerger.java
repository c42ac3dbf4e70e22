/*
 * Folds one content model into another by runtime class. Each incoming item merges into the first
 * existing item of exactly the same class, or is appended when none matches.
 */
package com.selvedex.message.messages.content.model;

import androidx.annotation.NonNull;

public class ContentModelMerger {

    private static void mergeInto(@NonNull ItemContentModel model, ContentItem item) {
        for (int i = 0; i < model.getItems().size(); i++) {
            ContentItem contentItem = model.getItem(i);
            // The match is on exact class, so a BlankTextItem never merges into a
            // SpannableContentItem.
            if (contentItem.getClass().equals(item.getClass())) {
                contentItem.merge(item);
                return;
            }
        }

        model.addItem(item);
    }

    public static void merge(@NonNull ItemContentModel model, ItemContentModel model2) {
        if (model2 == null) {
            return;
        }

        for (int i = 0; i < model2.getItems().size(); i++) {
            mergeInto(model, model2.getItem(i));
        }
    }
}
