/*
 * Exposes a native post view model to Java: access by position or id, load-more state per
 * direction, unread and read-through markers, and the current group, group state and post.
 * CppProxy keeps only a native handle and a release flag. Each setter writes into native state,
 * and the matching getter reads it back from native (setGroup/getGroup, setPost/getPost,
 * setGroupState/getGroupState, setReadThroughID/getReadThroughID, setUnreadIndex/getUnreadIndex),
 * so Java holds no copy. The handle is released once, through a guarded destroy that finalize also
 * uses.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPostViewModel {
    public abstract boolean getIndividualPersonHasRegistered();
    public abstract boolean getIndividualPersonCanReinvite();
    /**
     * Maps a long post id to an int position; the value returned for an absent id is chosen by
     * native code.
     */
    public abstract int getPostIndexInData(long postId);
    /**
     * Looks up by long id, while getItemIndex looks up by int position plus a remote flag; both
     * return IPost.
     */
    public abstract IPost getItemById(long itemId);
    /**
     * remote is passed through as a plain boolean, and what it changes is decided natively.
     */
    public abstract IPost getItemIndex(int index, boolean remote);
    /**
     * hasMore takes no direction, while hasMoreData asks per EDataDirection; the two are separate
     * native calls.
     */
    public abstract boolean hasMore();
    public abstract boolean hasMoreData(EDataDirection direction);
    public abstract int getCount();
    public abstract void setGroup(IGroup group);
    public abstract IGroup getGroup();
    public abstract boolean isFailedCountGreaterThanOne();
    public abstract long getReadThroughID();
    /**
     * The unread position is a long while getCount and getItemIndex use int, so passing it to
     * getItemIndex needs a narrowing cast, e.g. (int) 5L gives 5.
     */
    public abstract long getUnreadIndex();
    public abstract void setUnreadIndex(long unreadIndex);
    public abstract boolean shouldShowUnReadIndicator();
    public abstract boolean shouldSkipSelfPostForUnreadIndex();
    public abstract String getIndividualPersonEmail();
    public abstract void setPost(IPost post);
    public abstract long getInitialPostPos();
    /**
     * No getter returns this flag, so from Java it can only be written.
     */
    public abstract void setShouldConvertIndex(boolean shouldConvert);
    public abstract void setReadThroughID(long readThroughId);
    public abstract void setGroupState(IGroupState groupState);
    public abstract IGroupState getGroupState();
    public abstract IPost getPost();

    /**
     * Holds the native handle; every override forwards to a private native method with that handle
     * first.
     */
    private static final class CppProxy extends IPostViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so no proxy exists with nativeRef
            // zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller of getAndSet sees false and releases; repeat calls and finalize see
            // true and skip nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs at collection time and goes through the same guard, so an earlier explicit destroy
         * is not repeated.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getIndividualPersonCanReinvite() {
            return native_getIndividualPersonCanReinvite(this.nativeRef);
        }
        private native boolean native_getIndividualPersonCanReinvite(long _nativeRef);

        @Override
        public boolean getIndividualPersonHasRegistered() {
            return native_getIndividualPersonHasRegistered(this.nativeRef);
        }
        private native boolean native_getIndividualPersonHasRegistered(long _nativeRef);

        @Override
        public int getPostIndexInData(long postId) {
            return native_getPostIndexInData(this.nativeRef, postId);
        }
        private native int native_getPostIndexInData(long _nativeRef, long postId);

        @Override
        public IPost getItemById(long itemId) {
            return native_getItemById(this.nativeRef, itemId);
        }
        private native IPost native_getItemById(long _nativeRef, long itemId);

        /**
         * index and remote reach native unchanged; Java does no range check against getCount.
         */
        @Override
        public IPost getItemIndex(int index, boolean remote) {
            return native_getItemIndex(this.nativeRef, index, remote);
        }
        private native IPost native_getItemIndex(long _nativeRef, int index, boolean remote);

        @Override
        public boolean hasMore() {
            return native_hasMore(this.nativeRef);
        }
        private native boolean native_hasMore(long _nativeRef);

        @Override
        public boolean hasMoreData(EDataDirection direction) {
            return native_hasMoreData(this.nativeRef, direction);
        }
        private native boolean native_hasMoreData(long _nativeRef, EDataDirection direction);

        /**
         * int count read fresh on each call, so it can differ between two calls if native state
         * changes in between.
         */
        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        /**
         * The group is written into native state; getGroup below reads it back from native, not
         * from a Java field.
         */
        @Override
        public void setGroup(IGroup group) {
            native_setGroup(this.nativeRef, group);
        }
        private native void native_setGroup(long _nativeRef, IGroup group);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public boolean isFailedCountGreaterThanOne() {
            return native_isFailedCountGreaterThanOne(this.nativeRef);
        }
        private native boolean native_isFailedCountGreaterThanOne(long _nativeRef);

        @Override
        public long getReadThroughID() {
            return native_getReadThroughID(this.nativeRef);
        }
        private native long native_getReadThroughID(long _nativeRef);

        @Override
        public long getUnreadIndex() {
            return native_getUnreadIndex(this.nativeRef);
        }
        private native long native_getUnreadIndex(long _nativeRef);

        /**
         * Stores the long in native state, and getUnreadIndex reads it back from there.
         */
        @Override
        public void setUnreadIndex(long unreadIndex) {
            native_setUnreadIndex(this.nativeRef, unreadIndex);
        }
        private native void native_setUnreadIndex(long _nativeRef, long unreadIndex);

        @Override
        public boolean shouldShowUnReadIndicator() {
            return native_shouldShowUnReadIndicator(this.nativeRef);
        }
        private native boolean native_shouldShowUnReadIndicator(long _nativeRef);

        @Override
        public boolean shouldSkipSelfPostForUnreadIndex() {
            return native_shouldSkipSelfPostForUnreadIndex(this.nativeRef);
        }
        private native boolean native_shouldSkipSelfPostForUnreadIndex(long _nativeRef);

        @Override
        public String getIndividualPersonEmail() {
            return native_getIndividualPersonEmail(this.nativeRef);
        }
        private native String native_getIndividualPersonEmail(long _nativeRef);

        /**
         * post goes to native as given, null included; getPost reads the native value back.
         */
        @Override
        public void setPost(IPost post) {
            native_setPost(this.nativeRef, post);
        }
        private native void native_setPost(long _nativeRef, IPost post);

        @Override
        public long getInitialPostPos() {
            return native_getInitialPostPos(this.nativeRef);
        }
        private native long native_getInitialPostPos(long _nativeRef);

        /**
         * The boolean is sent to native with no Java-side record of it.
         */
        @Override
        public void setShouldConvertIndex(boolean shouldConvert) {
            native_setShouldConvertIndex(this.nativeRef, shouldConvert);
        }
        private native void native_setShouldConvertIndex(long _nativeRef, boolean shouldConvert);

        /**
         * Native write paired with getReadThroughID; no value is cached in the proxy.
         */
        @Override
        public void setReadThroughID(long readThroughId) {
            native_setReadThroughID(this.nativeRef, readThroughId);
        }
        private native void native_setReadThroughID(long _nativeRef, long readThroughId);

        /**
         * Same write-through pattern as setGroup, for the IGroupState.
         */
        @Override
        public void setGroupState(IGroupState groupState) {
            native_setGroupState(this.nativeRef, groupState);
        }
        private native void native_setGroupState(long _nativeRef, IGroupState groupState);

        @Override
        public IGroupState getGroupState() {
            return native_getGroupState(this.nativeRef);
        }
        private native IGroupState native_getGroupState(long _nativeRef);

        /**
         * Returns the post as held natively, reflecting the last setPost only as far as native
         * code keeps it.
         */
        @Override
        public IPost getPost() {
            return native_getPost(this.nativeRef);
        }
        private native IPost native_getPost(long _nativeRef);
    }
}
