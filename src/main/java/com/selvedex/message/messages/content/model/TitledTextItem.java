/*
 * Content item whose title, text, count and limit are fixed at construction. getContent exposes
 * the title, and merge keeps the default no-op.
 */
package com.selvedex.message.messages.content.model;

public class TitledTextItem extends ContentItem {
    private String title = "";
    private String text = "";
    private int count = 0;
    private int limit = -1;

    public TitledTextItem(String title, String text, int count, int limit, Object value) {
        super(value);

        this.title = title;
        this.text = text;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public Object getContent() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
