/*
 * Holds what a shelf row stores as its view tag: the bound model object and a scheme URL, an
 * optional label, and an id and group type that callers set afterwards. ShelfItemViewHolder2
 * builds a new one on each contact, group or person bind and attaches it with setTag.
 */
package com.selvedex.message.shelf.viewholder;

import com.selvedex.core.EGroupType;

public class ItemTag {

    protected long id;

    protected EGroupType groupType;

    private Object object;

    private String schemeUrl;

    private String objectTag;

    public ItemTag(Object object, String schemeUrl) {
        this.object = object;
        this.schemeUrl = schemeUrl;
    }

    public ItemTag(Object object, String schemeUrl, String objectTag ) {
        this.object = object;
        this.schemeUrl = schemeUrl;
        this.objectTag = objectTag;
    }

    public static ItemTag create(Object object, String schemeUrl) {
        // Derives the label from the runtime class's simple name, so a null object throws
        // NullPointerException here instead of producing a tag.
        return new ItemTag(object, schemeUrl, object.getClass().getSimpleName());
    }

    public long getId() {
        return id;
    }

    public EGroupType getGroupType() {
        return groupType;
    }

    public Object getObject() {
        return object;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGroupType(EGroupType groupType) {
        this.groupType = groupType;
    }

    @Override
    public String toString() {
        return "ItemTag{" +
                "mObject=" + object +
                ", mSchemeUrl='" + schemeUrl + '\'' +
                ", mObjectTag='" + objectTag + '\'' +
                '}';
    }
}
