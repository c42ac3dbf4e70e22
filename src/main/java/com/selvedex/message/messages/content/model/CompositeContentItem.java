/*
 * Groups message attachments into one content item that can absorb the attachments of other
 * composite items. Each Attachment pairs raw attachment data with prepared Spannable title, body
 * and trailer text and a list of AttachmentField entries, and most of its getters read through to
 * the data. The item's value is the first attachment. Its children list begins with that same
 * attachment and grows as merge appends others.
 */
package com.selvedex.message.messages.content.model;

import android.text.Spannable;

import com.selvedex.core.IMessageAttachmentData;
import com.selvedex.core.IMessageAttachmentField;

import java.util.ArrayList;

public class CompositeContentItem extends com.selvedex.message.messages.content.model.ContentItem {

    /**
     * Created lazily by addChild, so after construction it always holds at least the constructor's
     * attachment.
     */
    private ArrayList<Attachment> children;

    public CompositeContentItem(Attachment item) {
        super(item);
        addChild(item);
    }

    private void addChild(Attachment item) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(item);
    }

    @Override
    public void merge(com.selvedex.message.messages.content.model.ContentItem item) {
        // Items that are not composite are ignored. The other item's children are appended in
        // order after this item's own, and the other item itself is left unchanged.
        if (item instanceof CompositeContentItem) {
            children.addAll(((CompositeContentItem) item).getChildren());
        }
    }

    @Override
    public Object getContent() {
        return children;
    }

    public ArrayList<Attachment> getChildren() {
        return children;
    }

    public static class AttachmentField {

        private IMessageAttachmentField field;
        private boolean isShort;
        private Spannable text;

        public AttachmentField(IMessageAttachmentField field, Spannable text) {
            this.field = field;
            this.text = text;
            // isShort is read from the field only once, here; a later setShort changes only this
            // copy, not the underlying field.
            this.isShort = field.getIsShort();
        }

        public Spannable getText() {
            return text;
        }

        public boolean isShort() {
            return isShort;
        }

        public String getTitle() {
            return field.getTitle();
        }

        public void setShort(boolean aShort) {
            isShort = aShort;
        }
    }

    public static class Attachment {

        private IMessageAttachmentData data;
        private ArrayList<AttachmentField> fields;
        /**
         * Title, body and trailer arrive already built as Spannables, while the other values are
         * fetched from data on each call.
         */
        private Spannable title;
        private Spannable body;
        private Spannable trailer;

        public Attachment(IMessageAttachmentData data, ArrayList<AttachmentField> fields,
                          Spannable title, Spannable body, Spannable trailer) {
            this.data = data;
            this.fields = fields;
            this.title = title;
            this.body = body;
            this.trailer = trailer;
        }

        public String getAuthorIcon() {
            return data.getAuthorIcon();
        }

        public String getAuthorName() {
            return data.getAuthorName();
        }

        public String getColor() {
            return data.getColor();
        }

        public ArrayList<AttachmentField> getFields() {
            return fields;
        }

        public String getFooter() {
            return data.getFooter();
        }

        public String getFooterIcon() {
            return data.getFooterIcon();
        }

        public Spannable getTrailer() {
            return trailer;
        }

        public Spannable getTitleText() {
            return title;
        }

        public Spannable getBody() {
            return body;
        }

        public String getImageUrl() {
            return data.getImageUrl();
        }

        public IMessageAttachmentData getData() {
            return data;
        }

        public String getPretext() {
            return data.getPretext();
        }

        public String getThumbUrl() {
            return data.getThumbUrl();
        }

        public long getTimestamp() {
            return data.getTimestamp();
        }
    }
}
