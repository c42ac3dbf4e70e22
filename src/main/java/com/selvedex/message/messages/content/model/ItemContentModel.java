/*
 * Ordered, mutable list of content items. getItems and getModels both return the same live list,
 * and clone copies the list but not the items in it.
 */
package com.selvedex.message.messages.content.model;

import com.selvedex.uikit.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ItemContentModel implements Cloneable {

    private static final String TAG = "ItemContentModel";

    public List<ContentItem> items = new ArrayList<>();

    public void addItem(ContentItem item) {
        items.add(item);
    }

    public ContentItem getItem(int index) {
        // An index past the end gives null rather than throwing, but a negative index still
        // reaches List.get.
        if (index >= items.size()) {
            return null;
        }

        return items.get(index);
    }

    @Override
    public Object clone() {
        ItemContentModel itemContentModel;
        try {
            itemContentModel = (ItemContentModel) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger2.error(TAG, "(ItemContentModel.java:41) clone " + "error in clone", e);
            itemContentModel = new ItemContentModel();
        }

        // A fresh list means adding or removing items in the clone leaves this model's list alone,
        // while both models still share the same ContentItem objects.
        itemContentModel.items = new ArrayList<>(items);
        return itemContentModel;
    }

    public List<ContentItem> getItems() {
        return this.items;
    }

    public List<ContentItem> getModels() {
        return this.items;
    }
}
