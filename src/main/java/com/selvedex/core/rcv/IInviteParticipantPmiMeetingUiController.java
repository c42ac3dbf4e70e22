/*
 * Drives an invite picker through a native object. load starts a filtered load, getViewModel
 * returns the native-backed selection model, and inviteByGlip sends invitations and reports back
 * through an IInviteByGlipCallback. Each call passes the stored handle to a matching native
 * method, and the handle is freed at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantPmiMeetingUiController {
    /**
     * Both selection lists are typed Object, so the compiler accepts any value and type checking
     * is left to native code.
     */
    public abstract void inviteByGlip(Object personSelectedList, Object groupSelectedList, String url, String text, IInviteByGlipCallback inviteByGlipCallback);

    /**
     * The two flags are forwarded in the order given. Because both are boolean, the compiler
     * cannot catch a call that swaps them.
     */
    public abstract void load(String filterPattern, boolean enabled, boolean enabled2);

    public abstract IInviteParticipantPmiMeetingViewModel getViewModel();

    private static final class CppProxy extends IInviteParticipantPmiMeetingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller frees the native object; repeat or concurrent calls see the
            // flag already set.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void inviteByGlip(Object personSelectedList, Object groupSelectedList, String url, String text, IInviteByGlipCallback inviteByGlipCallback) {
            native_inviteByGlip(this.nativeRef, personSelectedList, groupSelectedList, url, text, inviteByGlipCallback);
        }
        private native void native_inviteByGlip(long _nativeRef, Object personSelectedList, Object groupSelectedList, String url, String text, IInviteByGlipCallback inviteByGlipCallback);

        @Override
        public void load(String filterPattern, boolean enabled, boolean enabled2) {
            native_load(this.nativeRef, filterPattern, enabled, enabled2);
        }
        private native void native_load(long _nativeRef, String filterPattern, boolean enabled, boolean enabled2);

        @Override
        public IInviteParticipantPmiMeetingViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IInviteParticipantPmiMeetingViewModel native_getViewModel(long _nativeRef);
    }
}
