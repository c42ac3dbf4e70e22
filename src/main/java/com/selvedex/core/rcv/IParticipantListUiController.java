/*
 * Declares a controller for a participant list and backs it with CppProxy, which forwards each
 * call through the native handle nativeRef. A caller registers an IParticipantListDelegate through
 * setDelegate, requests data with loadParticipants using a reaction filter and keyword, and reads
 * results through getParticipantListViewModel and the two counts. onDestroy and
 * _djinni_private_destroy differ: the first is forwarded like any other method, while the second
 * releases the handle itself, at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IParticipantListUiController {
    public abstract boolean isGuestUser(IParticipant participant);

    public abstract void loadParticipants(EParticipantReactionFilterType eParticipantReactionFilterType, String keyword);

    public abstract void onDestroy();

    public abstract void setDelegate(IParticipantListDelegate participantListDelegate);

    public abstract IParticipantListViewModel getParticipantListViewModel();

    public abstract int getSpeakersCount();

    public abstract int getTotalCount();

    private static final class CppProxy extends IParticipantListUiController {
        private final long nativeRef;
        /**
         * Guards release so nativeDestroy runs at most once across explicit and finalizer calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused so no forwarded call ever carries it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the handle if nobody did so explicitly; the destroyed flag makes an earlier
            // or later explicit call do nothing extra.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isGuestUser(IParticipant participant) {
            // Guest status is decided by the native call for the participant passed in, not read
            // from the participant on the Java side.
            return native_isGuestUser(this.nativeRef, participant);
        }
        private native boolean native_isGuestUser(long _nativeRef, IParticipant participant);

        @Override
        public void loadParticipants(EParticipantReactionFilterType eParticipantReactionFilterType, String keyword) {
            // The filter enum and keyword go through as given, with no null or empty check on the
            // keyword here.
            native_loadParticipants(this.nativeRef, eParticipantReactionFilterType, keyword);
        }
        private native void native_loadParticipants(long _nativeRef, EParticipantReactionFilterType eParticipantReactionFilterType, String keyword);

        @Override
        public void onDestroy() {
            // Only forwards the call: it neither sets destroyed nor frees nativeRef, so the proxy
            // still needs _djinni_private_destroy or finalization.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(IParticipantListDelegate participantListDelegate) {
            // The delegate is passed to native code; this proxy keeps no reference to it.
            native_setDelegate(this.nativeRef, participantListDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IParticipantListDelegate participantListDelegate);

        @Override
        public IParticipantListViewModel getParticipantListViewModel() {
            // Each call asks native code for the view model again; the proxy does not hold it.
            return native_getParticipantListViewModel(this.nativeRef);
        }
        private native IParticipantListViewModel native_getParticipantListViewModel(long _nativeRef);

        @Override
        public int getSpeakersCount() {
            // Speaker and total counts are separate native queries with no Java-side caching.
            return native_getSpeakersCount(this.nativeRef);
        }
        private native int native_getSpeakersCount(long _nativeRef);

        @Override
        public int getTotalCount() {
            return native_getTotalCount(this.nativeRef);
        }
        private native int native_getTotalCount(long _nativeRef);
    }
}
