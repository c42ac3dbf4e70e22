/*
 * Content model with an optional BlankTextItem header, which is null until setHeader is called.
 */
package com.selvedex.message.messages.content.model;

public class TitledContentModel extends ItemContentModel {

    protected BlankTextItem header;

    public BlankTextItem getHeader() {
        return header;
    }

    public void setHeader(BlankTextItem header) {
        this.header = header;
    }
}
