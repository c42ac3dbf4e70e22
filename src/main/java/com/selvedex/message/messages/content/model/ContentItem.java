package com.selvedex.message.messages.content.model;

/**
 * Base for one piece of post content; value keeps the object the item was built from.
 */
public abstract class ContentItem {
    protected Object value;

    public ContentItem(Object value) {
        this.value = value;
    }

    /**
     * Returns what a renderer reads; each subclass decides what that is.
     */
    public abstract Object getContent();

    public Object getValue() {
        return this.value;
    }

    // Merges another item into this one; does nothing by default.
    public void merge(ContentItem item) {
    }
}
