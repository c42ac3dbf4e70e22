/*
 * Drives a chat group list held in native code. create passes an IChatGroupViewModelDelegate to a
 * native factory and gets a CppProxy bound to a nonzero handle. loadGroups selects groups by query
 * type and filter type. The list is read through the IChatGroupViewModel that
 * getChatGroupViewModel returns, and changes can be observed through a delegate set with
 * setDataSourceChangeNotificationDelegate. Per-group actions take a group id and a flag, and
 * per-group queries return a flag or a call number; each is forwarded with the handle to its own
 * native method.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IChatGroupUiController {

    public abstract void loadGroups(EGroupQueryType queryType, EGroupFilterType filterType);

    public abstract IChatGroupViewModel getChatGroupViewModel();

    public abstract void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate);

    public abstract void markAsFavorite(long groupId, boolean favorite);

    public abstract void setGroupMuted(long groupId, boolean muted);

    public abstract void setGroupPinned(long groupId, boolean pinned);

    public abstract void markAsUnread(long groupId, boolean unread);

    public abstract void closeConversation(long groupId);

    public abstract boolean hasUnread(long groupId);

    public abstract boolean isGroupMuted(long groupId);

    public abstract boolean isGroupMember(long groupId);

    public abstract String getGroupCallNumber(long groupId);

    public static IChatGroupUiController create(IChatGroupViewModelDelegate chatGroupViewModelDelegate) {
        // The delegate goes to the native factory; no Java reference to it is kept here.
        return CppProxy.create(chatGroupViewModelDelegate);
    }

    private static final class CppProxy extends IChatGroupUiController {
        /**
         * Native handle sent as the first argument of every call below.
         */
        private final long nativeRef;
        /**
         * Makes the native release idempotent across explicit and finalizer calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero reference throws, so no half-built proxy escapes the constructor.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the caller that flips destroyed from false to true runs nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Releases native state left unreleased, then runs normal finalization.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IChatGroupUiController create(IChatGroupViewModelDelegate chatGroupViewModelDelegate);

        /**
         * Both enums pass through unchanged; loading results are read from the view model, not
         * returned here.
         */
        @Override
        public void loadGroups(EGroupQueryType queryType, EGroupFilterType filterType) {
            native_loadGroups(this.nativeRef, queryType, filterType);
        }
        private native void native_loadGroups(long _nativeRef, EGroupQueryType queryType, EGroupFilterType filterType);

        @Override
        public IChatGroupViewModel getChatGroupViewModel() {
            return native_getChatGroupViewModel(this.nativeRef);
        }
        private native IChatGroupViewModel native_getChatGroupViewModel(long _nativeRef);

        @Override
        public void setDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate) {
            native_setDataSourceChangeNotificationDelegate(this.nativeRef, delegate);
        }
        private native void native_setDataSourceChangeNotificationDelegate(long _nativeRef, ITableDataSourceChangeNotificationDelegate delegate);

        /**
         * One method both sets and clears: favorite true or false goes to the same native call.
         */
        @Override
        public void markAsFavorite(long groupId, boolean favorite) {
            native_markAsFavorite(this.nativeRef, groupId, favorite);
        }
        private native void native_markAsFavorite(long _nativeRef, long groupId, boolean favorite);

        /**
         * The muted flag is passed straight through; isGroupMuted reads the state back from native
         * code.
         */
        @Override
        public void setGroupMuted(long groupId, boolean muted) {
            native_setGroupMuted(this.nativeRef, groupId, muted);
        }
        private native void native_setGroupMuted(long _nativeRef, long groupId, boolean muted);

        /**
         * Pinning follows the same set-or-clear pattern with a single boolean.
         */
        @Override
        public void setGroupPinned(long groupId, boolean pinned) {
            native_setGroupPinned(this.nativeRef, groupId, pinned);
        }
        private native void native_setGroupPinned(long _nativeRef, long groupId, boolean pinned);

        /**
         * unread true or false goes to native code unchanged; hasUnread is the matching query.
         */
        @Override
        public void markAsUnread(long groupId, boolean unread) {
            native_markAsUnread(this.nativeRef, groupId, unread);
        }
        private native void native_markAsUnread(long _nativeRef, long groupId, boolean unread);

        /**
         * Takes only the group id and returns nothing; the effect is entirely on the native side.
         */
        @Override
        public void closeConversation(long groupId) {
            native_closeConversation(this.nativeRef, groupId);
        }
        private native void native_closeConversation(long _nativeRef, long groupId);

        @Override
        public boolean hasUnread(long groupId) {
            return native_hasUnread(this.nativeRef, groupId);
        }
        private native boolean native_hasUnread(long _nativeRef, long groupId);

        @Override
        public boolean isGroupMuted(long groupId) {
            return native_isGroupMuted(this.nativeRef, groupId);
        }
        private native boolean native_isGroupMuted(long _nativeRef, long groupId);

        /**
         * Membership is answered by native code for the given id, with no Java-side lookup.
         */
        @Override
        public boolean isGroupMember(long groupId) {
            return native_isGroupMember(this.nativeRef, groupId);
        }
        private native boolean native_isGroupMember(long _nativeRef, long groupId);

        /**
         * The returned string is whatever native code gives back; null and empty values get no
         * handling here.
         */
        @Override
        public String getGroupCallNumber(long groupId) {
            return native_getGroupCallNumber(this.nativeRef, groupId);
        }
        private native String native_getGroupCallNumber(long _nativeRef, long groupId);
    }
}
