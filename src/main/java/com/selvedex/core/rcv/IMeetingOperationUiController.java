/*
 * Lets Java change in-meeting permissions for chat, joining, sharing, and audio and video
 * mute-all, and admit waiting participants, all by forwarding to native code. Change requests
 * return void and pass a callback object along, so any result arrives through that callback rather
 * than as a return value. The three is-methods read the current state synchronously from native
 * code. A delegate set with setDelegate is also passed to native code, and its onMeetingInfoUpdate
 * receives an IMeetingOperationUiController.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The nested CppProxy is its only implementation here, and it stores nothing but the handle and a
 * destroyed flag.
 */
public abstract class IMeetingOperationUiController {
    public abstract void admitAllParticipants(IAdmitAllParticipantsCallback admitAllParticipantsCallback);

    public abstract void setDelegate(IMeetingOperationDelegate meetingOperationListener);

    public abstract void setMeetingAllowChats(boolean enabled, IMeetingAllowChatsCallback allowChatsListener);

    public abstract void setMeetingAllowJoin(boolean allow, IMeetingAllowJoinCallback allowJoinCallbackProxy);

    public abstract void setMeetingAllowSharing(boolean enabled, IMeetingAllowSharingCallback allowSharingCallbackProxy);

    public abstract void setMeetingMuteAllStatus(boolean enabled, boolean muteAll, IMeetingMuteAllCallback muteAllCallbackProxy);

    public abstract void setMeetingMuteVideoAllStatus(boolean enabled, boolean muteVideoAll, IMeetingMuteVideoAllCallback muteVideoAllCallbackProxy);

    public abstract boolean isMeetingAllowChats();

    public abstract boolean isMeetingAllowJoin();

    public abstract boolean isMeetingAllowSharing();

    /**
     * The constructor rejects a zero handle, and the final handle is then used for every native
     * call.
     */
    private static final class CppProxy extends IMeetingOperationUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic flag lets nativeDestroy run only once, even if an explicit call and finalize
         * overlap.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The callback is handed to native code together with the handle. Java makes no null
         * check, so a null callback is passed through as given.
         */
        @Override
        public void admitAllParticipants(IAdmitAllParticipantsCallback admitAllParticipantsCallback) {
            native_admitAllParticipants(this.nativeRef, admitAllParticipantsCallback);
        }
        private native void native_admitAllParticipants(long _nativeRef, IAdmitAllParticipantsCallback admitAllParticipantsCallback);

        @Override
        public void setDelegate(IMeetingOperationDelegate meetingOperationListener) {
            native_setDelegate(this.nativeRef, meetingOperationListener);
        }
        private native void native_setDelegate(long _nativeRef, IMeetingOperationDelegate meetingOperationListener);

        @Override
        public void setMeetingAllowChats(boolean enabled, IMeetingAllowChatsCallback allowChatsListener) {
            native_setMeetingAllowChats(this.nativeRef, enabled, allowChatsListener);
        }
        private native void native_setMeetingAllowChats(long _nativeRef, boolean enabled, IMeetingAllowChatsCallback allowChatsListener);

        @Override
        public void setMeetingAllowJoin(boolean allow, IMeetingAllowJoinCallback allowJoinCallbackProxy) {
            native_setMeetingAllowJoin(this.nativeRef, allow, allowJoinCallbackProxy);
        }
        private native void native_setMeetingAllowJoin(long _nativeRef, boolean allow, IMeetingAllowJoinCallback allowJoinCallbackProxy);

        @Override
        public void setMeetingAllowSharing(boolean enabled, IMeetingAllowSharingCallback allowSharingCallbackProxy) {
            native_setMeetingAllowSharing(this.nativeRef, enabled, allowSharingCallbackProxy);
        }
        private native void native_setMeetingAllowSharing(long _nativeRef, boolean enabled, IMeetingAllowSharingCallback allowSharingCallbackProxy);

        /**
         * Both flags go to native code in the order enabled, then muteAll. Since both are boolean,
         * swapping the arguments would send each value to the other parameter, and the compiler
         * could not catch it.
         */
        @Override
        public void setMeetingMuteAllStatus(boolean enabled, boolean muteAll, IMeetingMuteAllCallback muteAllCallbackProxy) {
            native_setMeetingMuteAllStatus(this.nativeRef, enabled, muteAll, muteAllCallbackProxy);
        }
        private native void native_setMeetingMuteAllStatus(long _nativeRef, boolean enabled, boolean muteAll, IMeetingMuteAllCallback muteAllCallbackProxy);

        /**
         * Has the same shape as the audio version: enabled, then muteVideoAll, then the callback,
         * all forwarded unchanged.
         */
        @Override
        public void setMeetingMuteVideoAllStatus(boolean enabled, boolean muteVideoAll, IMeetingMuteVideoAllCallback muteVideoAllCallbackProxy) {
            native_setMeetingMuteVideoAllStatus(this.nativeRef, enabled, muteVideoAll, muteVideoAllCallbackProxy);
        }
        private native void native_setMeetingMuteVideoAllStatus(long _nativeRef, boolean enabled, boolean muteVideoAll, IMeetingMuteVideoAllCallback muteVideoAllCallbackProxy);

        /**
         * Returns the native value directly with no Java-side cache; the same holds for the two
         * is-methods below.
         */
        @Override
        public boolean isMeetingAllowChats() {
            return native_isMeetingAllowChats(this.nativeRef);
        }
        private native boolean native_isMeetingAllowChats(long _nativeRef);

        @Override
        public boolean isMeetingAllowJoin() {
            return native_isMeetingAllowJoin(this.nativeRef);
        }
        private native boolean native_isMeetingAllowJoin(long _nativeRef);

        @Override
        public boolean isMeetingAllowSharing() {
            return native_isMeetingAllowSharing(this.nativeRef);
        }
        private native boolean native_isMeetingAllowSharing(long _nativeRef);
    }
}
