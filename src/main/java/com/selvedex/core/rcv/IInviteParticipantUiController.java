/*
 * Controls a participant invite search backed by a native object. fetchOnlyRcPersons and
 * loadPersons set what is loaded, and getViewModel exposes the results as an
 * IInviteParticipantViewModel. inviteParticipantsByGlip sends invites for a list of ids and
 * reports through a callback, and onDestroy forwards a teardown call to native code. onDestroy is
 * separate from _djinni_private_destroy: it does not touch the destroyed flag or free the handle.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInviteParticipantUiController {
    public abstract void fetchOnlyRcPersons(boolean onlyUsePersons);

    /**
     * The ids are boxed Long values in an ArrayList, and the result arrives on the callback rather
     * than as a return value.
     */
    public abstract void inviteParticipantsByGlip(ArrayList<Long> participantIds, String text, IInviteByGlipCallback inviteByGlipCallback);

    public abstract void loadPersons(String text, boolean enabled);

    /**
     * Named like a lifecycle hook, but it only forwards to native code and leaves the handle
     * allocated.
     */
    public abstract void onDestroy();

    /**
     * A query whose boolean answer comes from native code, given hasPhone.
     */
    public abstract boolean shouldLoadPhone(boolean hasPhone);

    public abstract IInviteParticipantViewModel getViewModel();

    private static final class CppProxy extends IInviteParticipantUiController {
        private final long nativeRef;
        /**
         * Flag guarding the single native release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller frees the native object; later calls, including the
            // finalizer's, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void fetchOnlyRcPersons(boolean onlyUsePersons) {
            native_fetchOnlyRcPersons(this.nativeRef, onlyUsePersons);
        }
        private native void native_fetchOnlyRcPersons(long _nativeRef, boolean onlyUsePersons);

        @Override
        public void inviteParticipantsByGlip(ArrayList<Long> participantIds, String text, IInviteByGlipCallback inviteByGlipCallback) {
            native_inviteParticipantsByGlip(this.nativeRef, participantIds, text, inviteByGlipCallback);
        }
        private native void native_inviteParticipantsByGlip(long _nativeRef, ArrayList<Long> participantIds, String text, IInviteByGlipCallback inviteByGlipCallback);

        @Override
        public void loadPersons(String text, boolean enabled) {
            native_loadPersons(this.nativeRef, text, enabled);
        }
        private native void native_loadPersons(long _nativeRef, String text, boolean enabled);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public boolean shouldLoadPhone(boolean hasPhone) {
            // hasPhone is forwarded unchanged, and the returned boolean is whatever native code
            // computes.
            return native_shouldLoadPhone(this.nativeRef, hasPhone);
        }
        private native boolean native_shouldLoadPhone(long _nativeRef, boolean hasPhone);

        @Override
        public IInviteParticipantViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IInviteParticipantViewModel native_getViewModel(long _nativeRef);
    }
}
