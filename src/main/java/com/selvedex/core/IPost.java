/*
 * Exposes a post to Java as a set of getters with no setters: its text forms, creator, group,
 * flags, timestamps, and its attached, at-mention and parent items. The abstract class fixes the
 * API. CppProxy implements it by holding one native handle and passing it, plus any index, id or
 * group argument, to a matching native method, with no caching, checks or conversion in Java.
 * Count getters such as getAttachItemCount, getAtMentionItemsCount and getAtMentionPersonsCount
 * sit beside indexed getters, but Java does not tie them together, so index bounds are left to
 * native code. The handle is released through a guarded nativeDestroy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPost {
    /**
     * getRccInvitation and getIsRCCInvitation are separate native reads; nothing in Java links the
     * flag to the returned invitation.
     */
    public abstract IMessageRcConferenceInvitation getRccInvitation();
    public abstract boolean getIsRCCInvitation();
    /**
     * Typed indexed getters take an int position and return one typed item; Java does not check
     * the position against any count or against the kind reported by getAttachItemType.
     */
    public abstract IItemAdaptiveCard getAdaptiveCardItem(int index);
    /**
     * At-mention getters take their own int index, separate from the index used by the attachment
     * getters.
     */
    public abstract IItemConference getAtMentionConferenceItem(int index);
    public abstract IItemEvent getAtMentionItemEventItem(int index);
    public abstract IItemMeeting getAtMentionItemMeetingItem(int index);
    public abstract IItemNote getAtMentionItemPageItem(int index);
    public abstract IItemRcVideo getAtMentionItemRcVideoItem(int index);
    public abstract IItemTask getAtMentionItemTaskItem(int index);
    public abstract IItemType getAttachItemType(int index);
    public abstract IItemCode getCodeItem(int index);
    public abstract IItemConference getConferenceItem(int index);
    /**
     * Returns a long whose unit and epoch are decided by native code.
     */
    public abstract long getCreateTime();
    public abstract IPerson getCreator();
    public abstract IItemEvent getEventItem(int index);
    public abstract IItemHuddle getHuddleItem(int index);
    public abstract IItemIntegration getIntegrationItem(int index);
    public abstract IItemMeeting getMeetingItem(int index);
    public abstract IItemMessageAttachment getMessageAttachmentItem(int index);
    public abstract IItemNote getPageItem(int index);
    /**
     * Parent-item getters take no index and each return a single item; getParentItemType is the
     * separate read that reports the parent's kind.
     */
    public abstract IItemConference getParentItemConferenceItem();
    public abstract IItemEvent getParentItemEventItem();
    public abstract IItemFile getParentItemFileItem();
    public abstract IItemLink getParentItemLinkItem();
    public abstract IItemMeeting getParentItemMeetingItem();
    public abstract IItemNote getParentItemPageItem();
    public abstract IItemRcCall getParentItemRcCallItem();
    public abstract IItemRcMessage getParentItemRcMessageItem();
    public abstract IItemRcVideo getParentItemRcVideoItem();
    public abstract IItemTask getParentItemTaskItem();
    public abstract IItemRcCall getRcCallItem(int index);
    public abstract IItemRcVideosInvitation getRcVideosInvitationItem(int index);
    public abstract boolean isPostSupportToPin();
    public abstract boolean isFlip2GlipMsg();
    public abstract String getText();
    public abstract IItemTask getTaskItem(int index);
    public abstract ESendStatus getSendStatus();
    public abstract IItemRcVideo getRcVideoItem(int index);
    public abstract IItemRcMessage getRcMessageItem(int index);
    public abstract String getRawText();
    public abstract IItemType getParentItemType();
    /**
     * Links can be fetched by long id here or by int position through getLinkItem; the two keys
     * are independent parameters.
     */
    public abstract IItemLink getLinkItemById(long id);
    public abstract IItemLink getLinkItem(int index);
    public abstract boolean getIsPinned();
    public abstract boolean getIsIntegration();
    /**
     * Takes the group as an argument instead of reading getGroup, so callers can check guest
     * status against any IGroup they hold.
     */
    public abstract boolean getIsCreatedByGuest(IGroup group);
    public abstract boolean getIsBookmarked();
    /**
     * getId, getUniqueId and getGroupId are three separate long reads; nothing in Java relates
     * them.
     */
    public abstract long getId();
    public abstract long getGroupId();
    public abstract String getGroupDisplayName();
    public abstract IGroup getGroup();
    public abstract String getFormattedText();
    public abstract String getFormatActivity();
    public abstract String getActivity();
    public abstract boolean isServerPost();
    public abstract IItemFile getFlip2GlipEmailItem();
    public abstract IItemFile getFileItem(int index);
    public abstract int getEmojiReactionCount();
    /**
     * The int argument is passed on unchanged; its meaning is defined by native code.
     */
    public abstract String getCreatorHeadshotUrl(int index);
    public abstract String getCreatorDisplayName();
    public abstract int getAttachItemCount();
    public abstract int getAtMentionItemsCount();
    public abstract IItemType getAtMentionItemType(int index);
    public abstract IItemLink getAtMentionItemLinkItem(int index);
    public abstract IItemFile getAtMentionItemFileItem(int index);
    public abstract EActivityType getActivityType();

    public abstract boolean isCreatedByMyself();

    public abstract IItemTask getReplyTask();
    /**
     * Looks up one reaction by long id, unlike getEmojiReactionCount, which returns an int total.
     */
    public abstract IEmojiVote getEmojiReaction(long reactionId);
    public abstract long getUniqueId();
    public abstract int getAtMentionPersonsCount();
    /**
     * Indexed companion of getAtMentionPersonsCount. isTeamMention and getPseudoPersonForAtTeam
     * cover the team case, with the latter returning a pseudo IPerson.
     */
    public abstract IPerson getAtMentionPerson(int index);
    public abstract boolean isTeamMention();
    public abstract IPerson getPseudoPersonForAtTeam();
    public abstract String getEditRawText();

    /**
     * Implements IPost by holding one native handle; every override passes that handle first to
     * its private native counterpart and returns the result untouched.
     */
    private static final class CppProxy extends IPost {
        /**
         * Native handle, fixed for the object's life; the constructor guarantees it is non-zero.
         */
        private final long nativeRef;
        /**
         * Release guard shared by _djinni_private_destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused before the field is set, so no proxy forwards a zero handle; the
            // RuntimeException aborts construction.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind nativeRef; within this class it is called only from
         * the guarded destroy below.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Returns the native boolean directly; Java adds no fallback value.
         */
        @Override
        public boolean isServerPost() {
            return native_isServerPost(this.nativeRef);
        }
        private native boolean native_isServerPost(long _nativeRef);

        /**
         * getAndSet(true) returns the old value, so the first caller sees false and releases,
         * while every later call sees true and does nothing. For example, an explicit destroy
         * followed by garbage collection yields one nativeDestroy, not two, and two threads racing
         * here also yield one.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Routing through the guard avoids a second release when destroy already ran;
         * super.finalize still runs afterwards.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The EActivityType instance is whatever native returns; Java does not map or validate it.
         */
        @Override
        public EActivityType getActivityType() {
            return native_getActivityType(this.nativeRef);
        }
        private native EActivityType native_getActivityType(long _nativeRef);

        /**
         * index goes to native unchecked, so a negative or oversized value is not rejected in
         * Java.
         */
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

        /**
         * Returns the IItemType for an at-mention position; choosing which typed at-mention getter
         * to call from it is up to the caller.
         */
        @Override
        public IItemType getAtMentionItemType(int index) {
            return native_getAtMentionItemType(this.nativeRef, index);
        }
        private native IItemType native_getAtMentionItemType(long _nativeRef, int index);

        /**
         * Counts are ints read fresh on each call, so a count taken earlier reflects native state
         * at that earlier call.
         */
        @Override
        public int getAtMentionItemsCount() {
            return native_getAtMentionItemsCount(this.nativeRef);
        }
        private native int native_getAtMentionItemsCount(long _nativeRef);

        /**
         * Attachment count as an int, read anew from native on each call rather than cached in
         * this proxy.
         */
        @Override
        public int getAttachItemCount() {
            return native_getAttachItemCount(this.nativeRef);
        }
        private native int native_getAttachItemCount(long _nativeRef);

        @Override
        public String getCreatorDisplayName() {
            return native_getCreatorDisplayName(this.nativeRef);
        }
        private native String native_getCreatorDisplayName(long _nativeRef);

        /**
         * The int index is forwarded as is, and the String comes back without any Java-side
         * formatting.
         */
        @Override
        public String getCreatorHeadshotUrl(int index) {
            return native_getCreatorHeadshotUrl(this.nativeRef, index);
        }
        private native String native_getCreatorHeadshotUrl(long _nativeRef, int index);

        /**
         * Returns a count only; individual reactions are fetched by long id through
         * getEmojiReaction, not by position.
         */
        @Override
        public int getEmojiReactionCount() {
            return native_getEmojiReactionCount(this.nativeRef);
        }
        private native int native_getEmojiReactionCount(long _nativeRef);

        @Override
        public IItemFile getFileItem(int index) {
            return native_getFileItem(this.nativeRef, index);
        }
        private native IItemFile native_getFileItem(long _nativeRef, int index);

        /**
         * Takes no index, so it yields a single IItemFile rather than one from a list.
         */
        @Override
        public IItemFile getFlip2GlipEmailItem() {
            return native_getFlip2GlipEmailItem(this.nativeRef);
        }
        private native IItemFile native_getFlip2GlipEmailItem(long _nativeRef);

        /**
         * getFormatActivity, getActivity, getFormattedText, getText, getRawText and getEditRawText
         * are six independent native string reads; Java derives none from another.
         */
        @Override
        public String getFormatActivity() {
            return native_getFormatActivity(this.nativeRef);
        }
        private native String native_getFormatActivity(long _nativeRef);

        @Override
        public String getActivity() {
            return native_getActivity(this.nativeRef);
        }
        private native String native_getActivity(long _nativeRef);

        @Override
        public String getFormattedText() {
            return native_getFormattedText(this.nativeRef);
        }
        private native String native_getFormattedText(long _nativeRef);

        /**
         * Returns an IGroup object; getGroupId and getGroupDisplayName are separate native reads
         * and are not taken from this object in Java.
         */
        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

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

        /**
         * group is forwarded as given, null included; only native code reads it.
         */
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

        /**
         * Pin state is read from native on every call instead of being stored in the proxy.
         */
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

        /**
         * The long id travels unchanged, unlike getLinkItem above, which sends an int position.
         */
        @Override
        public IItemLink getLinkItemById(long id) {
            return native_getLinkItemById(this.nativeRef, id);
        }
        private native IItemLink native_getLinkItemById(long _nativeRef, long id);

        /**
         * Parent kind comes from its own native call; it is not inferred from which parent getter
         * returns an item.
         */
        @Override
        public IItemType getParentItemType() {
            return native_getParentItemType(this.nativeRef);
        }
        private native IItemType native_getParentItemType(long _nativeRef);

        @Override
        public String getRawText() {
            return native_getRawText(this.nativeRef);
        }
        private native String native_getRawText(long _nativeRef);

        @Override
        public IItemRcMessage getRcMessageItem(int index) {
            return native_getRcMessageItem(this.nativeRef, index);
        }
        private native IItemRcMessage native_getRcMessageItem(long _nativeRef, int index);

        @Override
        public IItemRcVideo getRcVideoItem(int index) {
            return native_getRcVideoItem(this.nativeRef, index);
        }
        private native IItemRcVideo native_getRcVideoItem(long _nativeRef, int index);

        /**
         * The ESendStatus value is handed back as native produced it.
         */
        @Override
        public ESendStatus getSendStatus() {
            return native_getSendStatus(this.nativeRef);
        }
        private native ESendStatus native_getSendStatus(long _nativeRef);

        @Override
        public IItemTask getTaskItem(int index) {
            return native_getTaskItem(this.nativeRef, index);
        }
        private native IItemTask native_getTaskItem(long _nativeRef, int index);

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

        /**
         * Boolean read from native on each call; the proxy keeps no copy.
         */
        @Override
        public boolean isPostSupportToPin() {
            return native_isPostSupportToPin(this.nativeRef);
        }
        private native boolean native_isPostSupportToPin(long _nativeRef);

        /**
         * Like the other indexed getters, the position reaches native without a range check.
         */
        @Override
        public IItemAdaptiveCard getAdaptiveCardItem(int index) {
            return native_getAdaptiveCardItem(this.nativeRef, index);
        }
        private native IItemAdaptiveCard native_getAdaptiveCardItem(long _nativeRef, int index);

        @Override
        public IItemConference getAtMentionConferenceItem(int index) {
            return native_getAtMentionConferenceItem(this.nativeRef, index);
        }
        private native IItemConference native_getAtMentionConferenceItem(long _nativeRef, int index);

        @Override
        public IItemEvent getAtMentionItemEventItem(int index) {
            return native_getAtMentionItemEventItem(this.nativeRef, index);
        }
        private native IItemEvent native_getAtMentionItemEventItem(long _nativeRef, int index);

        @Override
        public IItemMeeting getAtMentionItemMeetingItem(int index) {
            return native_getAtMentionItemMeetingItem(this.nativeRef, index);
        }
        private native IItemMeeting native_getAtMentionItemMeetingItem(long _nativeRef, int index);

        @Override
        public IItemNote getAtMentionItemPageItem(int index) {
            return native_getAtMentionItemPageItem(this.nativeRef, index);
        }
        private native IItemNote native_getAtMentionItemPageItem(long _nativeRef, int index);

        @Override
        public IItemRcVideo getAtMentionItemRcVideoItem(int index) {
            return native_getAtMentionItemRcVideoItem(this.nativeRef, index);
        }
        private native IItemRcVideo native_getAtMentionItemRcVideoItem(long _nativeRef, int index);

        @Override
        public IItemTask getAtMentionItemTaskItem(int index) {
            return native_getAtMentionItemTaskItem(this.nativeRef, index);
        }
        private native IItemTask native_getAtMentionItemTaskItem(long _nativeRef, int index);

        @Override
        public IItemType getAttachItemType(int index) {
            return native_getAttachItemType(this.nativeRef, index);
        }
        private native IItemType native_getAttachItemType(long _nativeRef, int index);

        @Override
        public IItemCode getCodeItem(int index) {
            return native_getCodeItem(this.nativeRef, index);
        }
        private native IItemCode native_getCodeItem(long _nativeRef, int index);

        @Override
        public IItemConference getConferenceItem(int index) {
            return native_getConferenceItem(this.nativeRef, index);
        }
        private native IItemConference native_getConferenceItem(long _nativeRef, int index);

        /**
         * A long from native, returned with no unit conversion in Java.
         */
        @Override
        public long getCreateTime() {
            return native_getCreateTime(this.nativeRef);
        }
        private native long native_getCreateTime(long _nativeRef);

        /**
         * Returns an IPerson; getCreatorDisplayName is a separate string read, not derived from
         * this object in Java.
         */
        @Override
        public IPerson getCreator() {
            return native_getCreator(this.nativeRef);
        }
        private native IPerson native_getCreator(long _nativeRef);

        @Override
        public IItemEvent getEventItem(int index) {
            return native_getEventItem(this.nativeRef, index);
        }
        private native IItemEvent native_getEventItem(long _nativeRef, int index);

        @Override
        public IItemHuddle getHuddleItem(int index) {
            return native_getHuddleItem(this.nativeRef, index);
        }
        private native IItemHuddle native_getHuddleItem(long _nativeRef, int index);

        @Override
        public IItemIntegration getIntegrationItem(int index) {
            return native_getIntegrationItem(this.nativeRef, index);
        }
        private native IItemIntegration native_getIntegrationItem(long _nativeRef, int index);

        @Override
        public IItemMeeting getMeetingItem(int index) {
            return native_getMeetingItem(this.nativeRef, index);
        }
        private native IItemMeeting native_getMeetingItem(long _nativeRef, int index);

        @Override
        public IItemMessageAttachment getMessageAttachmentItem(int index) {
            return native_getMessageAttachmentItem(this.nativeRef, index);
        }
        private native IItemMessageAttachment native_getMessageAttachmentItem(long _nativeRef, int index);

        @Override
        public IItemNote getPageItem(int index) {
            return native_getPageItem(this.nativeRef, index);
        }
        private native IItemNote native_getPageItem(long _nativeRef, int index);

        /**
         * Parent getters from here on pass only the handle, because they take no index.
         */
        @Override
        public IItemConference getParentItemConferenceItem() {
            return native_getParentItemConferenceItem(this.nativeRef);
        }
        private native IItemConference native_getParentItemConferenceItem(long _nativeRef);

        @Override
        public IItemEvent getParentItemEventItem() {
            return native_getParentItemEventItem(this.nativeRef);
        }
        private native IItemEvent native_getParentItemEventItem(long _nativeRef);

        @Override
        public IItemFile getParentItemFileItem() {
            return native_getParentItemFileItem(this.nativeRef);
        }
        private native IItemFile native_getParentItemFileItem(long _nativeRef);

        @Override
        public IItemLink getParentItemLinkItem() {
            return native_getParentItemLinkItem(this.nativeRef);
        }
        private native IItemLink native_getParentItemLinkItem(long _nativeRef);

        @Override
        public IItemMeeting getParentItemMeetingItem() {
            return native_getParentItemMeetingItem(this.nativeRef);
        }
        private native IItemMeeting native_getParentItemMeetingItem(long _nativeRef);

        @Override
        public IItemNote getParentItemPageItem() {
            return native_getParentItemPageItem(this.nativeRef);
        }
        private native IItemNote native_getParentItemPageItem(long _nativeRef);

        @Override
        public IItemRcCall getParentItemRcCallItem() {
            return native_getParentItemRcCallItem(this.nativeRef);
        }
        private native IItemRcCall native_getParentItemRcCallItem(long _nativeRef);

        @Override
        public IItemRcMessage getParentItemRcMessageItem() {
            return native_getParentItemRcMessageItem(this.nativeRef);
        }
        private native IItemRcMessage native_getParentItemRcMessageItem(long _nativeRef);

        @Override
        public IItemRcVideo getParentItemRcVideoItem() {
            return native_getParentItemRcVideoItem(this.nativeRef);
        }
        private native IItemRcVideo native_getParentItemRcVideoItem(long _nativeRef);

        @Override
        public IItemTask getParentItemTaskItem() {
            return native_getParentItemTaskItem(this.nativeRef);
        }
        private native IItemTask native_getParentItemTaskItem(long _nativeRef);

        /**
         * int index forwarded unchanged to the native call-item lookup.
         */
        @Override
        public IItemRcCall getRcCallItem(int index) {
            return native_getRcCallItem(this.nativeRef, index);
        }
        private native IItemRcCall native_getRcCallItem(long _nativeRef, int index);

        /**
         * Same forwarding pattern as the other indexed getters, with no bounds check in Java.
         */
        @Override
        public IItemRcVideosInvitation getRcVideosInvitationItem(int index) {
            return native_getRcVideosInvitationItem(this.nativeRef, index);
        }
        private native IItemRcVideosInvitation native_getRcVideosInvitationItem(long _nativeRef, int index);

        /**
         * Boolean computed natively; Java supplies no user context of its own.
         */
        @Override
        public boolean isCreatedByMyself() {
            return native_isCreatedByMyself(this.nativeRef);
        }
        private native boolean native_isCreatedByMyself(long _nativeRef);

        @Override
        public IItemTask getReplyTask() {
            return native_getReplyTask(this.nativeRef);
        }
        private native IItemTask native_getReplyTask(long _nativeRef);

        /**
         * reactionId is a long passed as is; Java does not compare it with getEmojiReactionCount.
         */
        @Override
        public IEmojiVote getEmojiReaction(long reactionId) {
            return native_getEmojiReaction(this.nativeRef, reactionId);
        }
        private native IEmojiVote native_getEmojiReaction(long _nativeRef, long reactionId);

        /**
         * Read separately from getId; both values are native longs with no Java-side relation.
         */
        @Override
        public long getUniqueId() {
            return native_getUniqueId(this.nativeRef);
        }
        private native long native_getUniqueId(long _nativeRef);

        /**
         * int count read fresh from native; getAtMentionPerson takes positions against it without
         * Java checking.
         */
        @Override
        public int getAtMentionPersonsCount() {
            return native_getAtMentionPersonsCount(this.nativeRef);
        }
        private native int native_getAtMentionPersonsCount(long _nativeRef);

        @Override
        public IPerson getAtMentionPerson(int index) {
            return native_getAtMentionPerson(this.nativeRef, index);
        }
        private native IPerson native_getAtMentionPerson(long _nativeRef, int index);

        /**
         * Team flag and pseudo person below are separate native reads; Java does not link them.
         */
        @Override
        public boolean isTeamMention() {
            return native_isTeamMention(this.nativeRef);
        }
        private native boolean native_isTeamMention(long _nativeRef);

        @Override
        public IPerson getPseudoPersonForAtTeam() {
            return native_getPseudoPersonForAtTeam(this.nativeRef);
        }
        private native IPerson native_getPseudoPersonForAtTeam(long _nativeRef);

        /**
         * Another independent string read, separate from getRawText and getText.
         */
        @Override
        public String getEditRawText() {
            return native_getEditRawText(this.nativeRef);
        }
        private native String native_getEditRawText(long _nativeRef);

        @Override
        public boolean getIsRCCInvitation() {
            return native_getIsRCCInvitation(this.nativeRef);
        }
        private native boolean native_getIsRCCInvitation(long _nativeRef);

        /**
         * Returns the invitation object whether or not getIsRCCInvitation is true; Java does not
         * gate it on that flag.
         */
        @Override
        public IMessageRcConferenceInvitation getRccInvitation() {
            return native_getRccInvitation(this.nativeRef);
        }
        private native IMessageRcConferenceInvitation native_getRccInvitation(long _nativeRef);
    }
}
