/*
 * Java handle to a native controller that loads people for a participant invitation list and sends
 * invitations with a meeting URL and text. create takes the delegate up front, unlike
 * IEventAttendeesUiController's setDelegate, so onListUpdated can be wired from the start.
 * getViewModel returns the IInviteParticipantWithZoomViewModel that the list and selection are
 * read from. inviteParticipantsByGlip reports back through its own callback rather than a return
 * value.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantWithZoomUiController {
    public abstract IInviteParticipantWithZoomViewModel getViewModel();

    /**
     * Only forwards the flag to native code; nothing in Java records it.
     */
    public abstract void fetchOnlyRcPersons(boolean fetchOnlyRCPersons);

    /**
     * arg is a plain Object, so the compiler checks neither its type nor its contents; the outcome
     * arrives through the callback's onInvite, not a return value.
     */
    public abstract void inviteParticipantsByGlip(Object arg, String meetingUrl, String text, IInviteParticipantWithZoomByGlipCallback inviteParticipantWithZoomByGlipCallback);

    /**
     * filterPattern and enabled go to native code unchanged; a null filterPattern is not caught in
     * Java.
     */
    public abstract void loadPersons(String filterPattern, boolean enabled);

    /**
     * Takes a flag and returns one from native code; Java adds no logic between them.
     */
    public abstract boolean shouldLoadPhone(boolean shouldLoadPhone);

    public static IInviteParticipantWithZoomUiController create(String livePersonID, IInviteParticipantWithZoomViewModelDelegate inviteParticipantWithZoomViewModelDelegate) {
        return CppProxy.create(livePersonID, inviteParticipantWithZoomViewModelDelegate);
    }

    private static final class CppProxy extends IInviteParticipantWithZoomUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void fetchOnlyRcPersons(boolean fetchOnlyRCPersons) {
            native_fetchOnlyRcPersons(this.nativeRef, fetchOnlyRCPersons);
        }
        private native void native_fetchOnlyRcPersons(long _nativeRef, boolean fetchOnlyRCPersons);

        @Override
        public void inviteParticipantsByGlip(Object arg, String meetingUrl, String text, IInviteParticipantWithZoomByGlipCallback inviteParticipantWithZoomByGlipCallback) {
            native_inviteParticipantsByGlip(this.nativeRef, arg, meetingUrl, text, inviteParticipantWithZoomByGlipCallback);
        }
        private native void native_inviteParticipantsByGlip(long _nativeRef, Object arg, String meetingUrl, String text, IInviteParticipantWithZoomByGlipCallback inviteParticipantWithZoomByGlipCallback);

        @Override
        public void loadPersons(String filterPattern, boolean enabled) {
            native_loadPersons(this.nativeRef, filterPattern, enabled);
        }
        private native void native_loadPersons(long _nativeRef, String filterPattern, boolean enabled);

        @Override
        public boolean shouldLoadPhone(boolean shouldLoadPhone) {
            return native_shouldLoadPhone(this.nativeRef, shouldLoadPhone);
        }
        private native boolean native_shouldLoadPhone(long _nativeRef, boolean shouldLoadPhone);

        public static native IInviteParticipantWithZoomUiController create(String livePersonID, IInviteParticipantWithZoomViewModelDelegate inviteParticipantWithZoomViewModelDelegate);

        @Override
        public IInviteParticipantWithZoomViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IInviteParticipantWithZoomViewModel native_getViewModel(long _nativeRef);
    }
}
