/*
 * Content item carrying only a value: getContent returns null and merge keeps the default no-op.
 */
package com.selvedex.message.messages.content.model;

public class PlainContentItem extends ContentItem {
    public PlainContentItem(Object value) {
        super(value);
    }

    @Override
    public Object getContent() {
        return null;
    }
}
