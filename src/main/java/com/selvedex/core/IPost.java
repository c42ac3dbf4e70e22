package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPost {
    public abstract boolean isPostSupportToPin();
    public abstract boolean isFlip2GlipMsg();
    public abstract String getText();
    public abstract boolean getTaskItem(int index);
    public abstract ESendStatus getSendStatus();
    public abstract ERcVideoStatus getRcVideoItem(int index);
    public abstract boolean getRcMessageItem(int index);
    public abstract String getRawText();
    public abstract boolean getParentItemType();
    public abstract boolean getLinkItemById(long id);
    public abstract IItemLink getLinkItem(int index);
    public abstract boolean getIsPinned();
    public abstract boolean getIsIntegration();
    public abstract boolean getIsCreatedByGuest(IGroup group);
    public abstract boolean getIsBookmarked();
    public abstract long getId();
    public abstract long getGroupId();
    public abstract String getGroupDisplayName();
    public abstract boolean getGroup();
    public abstract String getFormattedText();
    public abstract String getFormatActivity();
    public abstract IItemFile getFlip2GlipEmailItem();
    public abstract IItemFile getFileItem(int index);
    public abstract boolean getEmojiReactionCount();
    public abstract String getCreatorHeadshotUrl(int index);
    public abstract String getCreatorDisplayName();
    public abstract boolean getAttachItemCount();
    public abstract int getAtMentionItemsCount();
    public abstract boolean getAtMentionItemType(int index);
    public abstract IItemLink getAtMentionItemLinkItem(int index);
    public abstract IItemFile getAtMentionItemFileItem(int index);
    public abstract EActivityType getActivityType();

    private static final class CppProxy extends IPost {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EActivityType getActivityType() {
            return native_getActivityType(this.nativeRef);
        }
        private native EActivityType native_getActivityType(long _nativeRef);

        @Override
        public IItemFile getAtMentionItemFileItem(int index) {
            return native_getAtMentionItemFileItem(this.nativeRef, index);
        }
        private native IItemFile native_getAtMentionItemFileItem(long _nativeRef, int index);

        @Override
        public IItemLink getAtMentionItemLinkItem(int index) {
            return native_getAtMentionItemLinkItem(this.nativeRef, index);
        }
        private native IItemLink native_getAtMentionItemLinkItem(long _nativeRef, int index);

        @Override
        public boolean getAtMentionItemType(int index) {
            return native_getAtMentionItemType(this.nativeRef, index);
        }
        private native boolean native_getAtMentionItemType(long _nativeRef, int index);

        @Override
        public int getAtMentionItemsCount() {
            return native_getAtMentionItemsCount(this.nativeRef);
        }
        private native int native_getAtMentionItemsCount(long _nativeRef);

        @Override
        public boolean getAttachItemCount() {
            return native_getAttachItemCount(this.nativeRef);
        }
        private native boolean native_getAttachItemCount(long _nativeRef);

        @Override
        public String getCreatorDisplayName() {
            return native_getCreatorDisplayName(this.nativeRef);
        }
        private native String native_getCreatorDisplayName(long _nativeRef);

        @Override
        public String getCreatorHeadshotUrl(int index) {
            return native_getCreatorHeadshotUrl(this.nativeRef, index);
        }
        private native String native_getCreatorHeadshotUrl(long _nativeRef, int index);

        @Override
        public boolean getEmojiReactionCount() {
            return native_getEmojiReactionCount(this.nativeRef);
        }
        private native boolean native_getEmojiReactionCount(long _nativeRef);

        @Override
        public IItemFile getFileItem(int index) {
            return native_getFileItem(this.nativeRef, index);
        }
        private native IItemFile native_getFileItem(long _nativeRef, int index);

        @Override
        public IItemFile getFlip2GlipEmailItem() {
            return native_getFlip2GlipEmailItem(this.nativeRef);
        }
        private native IItemFile native_getFlip2GlipEmailItem(long _nativeRef);

        @Override
        public String getFormatActivity() {
            return native_getFormatActivity(this.nativeRef);
        }
        private native String native_getFormatActivity(long _nativeRef);

        @Override
        public String getFormattedText() {
            return native_getFormattedText(this.nativeRef);
        }
        private native String native_getFormattedText(long _nativeRef);

        @Override
        public boolean getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native boolean native_getGroup(long _nativeRef);

        @Override
        public String getGroupDisplayName() {
            return native_getGroupDisplayName(this.nativeRef);
        }
        private native String native_getGroupDisplayName(long _nativeRef);

        @Override
        public long getGroupId() {
            return native_getGroupId(this.nativeRef);
        }
        private native long native_getGroupId(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public boolean getIsBookmarked() {
            return native_getIsBookmarked(this.nativeRef);
        }
        private native boolean native_getIsBookmarked(long _nativeRef);

        @Override
        public boolean getIsCreatedByGuest(IGroup group) {
            return native_getIsCreatedByGuest(this.nativeRef, group);
        }
        private native boolean native_getIsCreatedByGuest(long _nativeRef, IGroup group);

        @Override
        public boolean getIsIntegration() {
            return native_getIsIntegration(this.nativeRef);
        }
        private native boolean native_getIsIntegration(long _nativeRef);

        @Override
        public boolean getIsPinned() {
            return native_getIsPinned(this.nativeRef);
        }
        private native boolean native_getIsPinned(long _nativeRef);

        @Override
        public IItemLink getLinkItem(int index) {
            return native_getLinkItem(this.nativeRef, index);
        }
        private native IItemLink native_getLinkItem(long _nativeRef, int index);

        @Override
        public boolean getLinkItemById(long id) {
            return native_getLinkItemById(this.nativeRef, id);
        }
        private native boolean native_getLinkItemById(long _nativeRef, long id);

        @Override
        public boolean getParentItemType() {
            return native_getParentItemType(this.nativeRef);
        }
        private native boolean native_getParentItemType(long _nativeRef);

        @Override
        public String getRawText() {
            return native_getRawText(this.nativeRef);
        }
        private native String native_getRawText(long _nativeRef);

        @Override
        public boolean getRcMessageItem(int index) {
            return native_getRcMessageItem(this.nativeRef, index);
        }
        private native boolean native_getRcMessageItem(long _nativeRef, int index);

        @Override
        public ERcVideoStatus getRcVideoItem(int index) {
            return native_getRcVideoItem(this.nativeRef, index);
        }
        private native ERcVideoStatus native_getRcVideoItem(long _nativeRef, int index);

        @Override
        public ESendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }
        private native ESendStatus native_getSendStatus(long _nativeRef);

        @Override
        public boolean getTaskItem(int index) {
            return native_getTaskItem(this.nativeRef, index);
        }
        private native boolean native_getTaskItem(long _nativeRef, int index);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public boolean isFlip2GlipMsg() {
            return native_isFlip2GlipMsg(this.nativeRef);
        }
        private native boolean native_isFlip2GlipMsg(long _nativeRef);

        @Override
        public boolean isPostSupportToPin() {
            return native_isPostSupportToPin(this.nativeRef);
        }
        private native boolean native_isPostSupportToPin(long _nativeRef);
    }
}
