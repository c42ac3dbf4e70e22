/*
 * One abstract hook receiving an IRcRecordAttachment, implemented by a subclass.
 */
package com.selvedex.core;

public abstract class IQueryAttachmentCallback {
    public abstract void onAttachmentQueryed(IRcRecordAttachment attachMent);
}
