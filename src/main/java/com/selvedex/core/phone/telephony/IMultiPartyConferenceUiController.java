/*
 * Drives a multi-party conference from Java through a native object. Callers get a controller from
 * create, which hands over a delegate, and then add, drop or delete parties, create or drop the
 * session, load parties for a telephony session and read the view model. Each call crosses into
 * native code through a proxy that holds a native handle. Actions that take an
 * IMultiPartyConferenceActionCallback pass it to native code along with their other arguments, and
 * the delegate is supplied only at creation.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiPartyConferenceUiController {
    public abstract void addConferenceParty(String uuid, String sessionId, String partyId, String telephonySessionId, String phoneNumber, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

    public abstract void createConferenceSession(IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

    public abstract void deleteConferenceParty(String partyId);

    public abstract void dropConferenceParty(String sessionId, String partyId, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

    public abstract void dropConferenceSession();

    public abstract void loadConferenceParties(String telephonySessionId);

    public abstract IMultiPartyConferenceViewModel getMultiPartyConferenceViewModel();

    /**
     * This is the only public way to get a controller: it forwards the delegate to the native
     * static create and returns whatever object comes back, without checking it.
     */
    public static IMultiPartyConferenceUiController create(IMultiPartyConferenceViewModelDelegate multiPartyConferenceViewModelDelegate) {
        return CppProxy.create(multiPartyConferenceViewModelDelegate);
    }

    private static final class CppProxy extends IMultiPartyConferenceUiController {
        /**
         * Native address this proxy stands for; it is passed as the first argument to each native
         * method below.
         */
        private final long nativeRef;
        /**
         * Set once the native object has been released, which guards against a second release.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // nativeDestroy runs only for the call that first sets the flag, so an explicit
            // release followed by finalize frees the native object once.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object when the garbage collector finalizes this proxy, then
            // lets Object.finalize run.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addConferenceParty(String uuid, String sessionId, String partyId, String telephonySessionId, String phoneNumber, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback) {
            // All six arguments pass through unchanged, with no Java-side checks, so null strings
            // or a null callback reach native code as given.
            native_addConferenceParty(this.nativeRef, uuid, sessionId, partyId, telephonySessionId, phoneNumber, multiPartyConferenceActionCallback);
        }
        private native void native_addConferenceParty(long _nativeRef, String uuid, String sessionId, String partyId, String telephonySessionId, String phoneNumber, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

        @Override
        public void createConferenceSession(IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback) {
            native_createConferenceSession(this.nativeRef, multiPartyConferenceActionCallback);
        }
        private native void native_createConferenceSession(long _nativeRef, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

        @Override
        public void deleteConferenceParty(String partyId) {
            // Takes only a party id, unlike dropConferenceParty, which also needs the session id
            // and a callback.
            native_deleteConferenceParty(this.nativeRef, partyId);
        }
        private native void native_deleteConferenceParty(long _nativeRef, String partyId);

        @Override
        public void dropConferenceParty(String sessionId, String partyId, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback) {
            native_dropConferenceParty(this.nativeRef, sessionId, partyId, multiPartyConferenceActionCallback);
        }
        private native void native_dropConferenceParty(long _nativeRef, String sessionId, String partyId, IMultiPartyConferenceActionCallback multiPartyConferenceActionCallback);

        @Override
        public void dropConferenceSession() {
            native_dropConferenceSession(this.nativeRef);
        }
        private native void native_dropConferenceSession(long _nativeRef);

        @Override
        public void loadConferenceParties(String telephonySessionId) {
            native_loadConferenceParties(this.nativeRef, telephonySessionId);
        }
        private native void native_loadConferenceParties(long _nativeRef, String telephonySessionId);

        @Override
        public IMultiPartyConferenceViewModel getMultiPartyConferenceViewModel() {
            // Returns the view model object that native code hands back; its rows and count are
            // then read through IMultiPartyConferenceViewModel.
            return native_getMultiPartyConferenceViewModel(this.nativeRef);
        }
        private native IMultiPartyConferenceViewModel native_getMultiPartyConferenceViewModel(long _nativeRef);

        /**
         * This is declared static and native, so the object returned by the public create comes
         * from native code.
         */
        public static native IMultiPartyConferenceUiController create(IMultiPartyConferenceViewModelDelegate multiPartyConferenceViewModelDelegate);
    }
}
