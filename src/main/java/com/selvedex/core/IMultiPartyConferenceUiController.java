/*
 * Manages a multi-party conference from Java: creating and dropping the session; adding, dropping,
 * deleting and loading parties; and getting its view model. An abstract type is implemented by a
 * private proxy over a native handle, which forwards each call with its arguments to a matching
 * native method. Calls that take an IMultiPartyConferenceActionCallback return nothing and hand
 * that callback to native code. deleteConferenceParty, loadConferenceParties and
 * dropConferenceSession take no callback.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiPartyConferenceUiController {
    public abstract void createConferenceSession(IMultiPartyConferenceActionCallback action);

    public abstract IMultiPartyConferenceViewModel getMultiPartyConferenceViewModel();

    public abstract void addConferenceParty(String countryIsoCode, String countryCode,
                                            String userInputPhoneNumber, String inviteeName, String inviteeEmail,
                                            IMultiPartyConferenceActionCallback action);

    public abstract void dropConferenceParty(String conferenceId, String partyId,
                                             IMultiPartyConferenceActionCallback action);

    public abstract void deleteConferenceParty(String partyId);

    public abstract void loadConferenceParties(String conferenceId);

    public abstract void dropConferenceSession();

    /**
     * Holds only the native handle and a release flag, so all conference and party state lives in
     * the native object.
     */
    private static final class CppProxy extends IMultiPartyConferenceUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is refused with a RuntimeException before it is stored.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first caller wins the compareAndSet and runs nativeDestroy;
         * dropConferenceSession is a separate forwarded call and does not release the handle.
         */
        public void _djinni_private_destroy() {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) nativeDestroy(nativeRef);
        }

        /**
         * Releases the handle on finalization if no explicit destroy ran; the flag turns a second
         * release into a no-op.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void createConferenceSession(IMultiPartyConferenceActionCallback action) {
            native_createConferenceSession(this.nativeRef, action);
        }

        private native void native_createConferenceSession(long _nativeRef,
                                                           IMultiPartyConferenceActionCallback action);

        @Override
        public IMultiPartyConferenceViewModel getMultiPartyConferenceViewModel() {
            return native_getMultiPartyConferenceViewModel(this.nativeRef);
        }

        private native IMultiPartyConferenceViewModel native_getMultiPartyConferenceViewModel(long _nativeRef);

        @Override
        public void addConferenceParty(String countryIsoCode, String countryCode,
                                       String userInputPhoneNumber, String inviteeName, String inviteeEmail,
                                       IMultiPartyConferenceActionCallback callback) {
            // The five strings and the callback go to native code in the declared order. None is
            // validated or trimmed here, so an empty phone number or email reaches native code as
            // is.
            native_addConferenceParty(this.nativeRef, countryIsoCode, countryCode, userInputPhoneNumber,
                    inviteeName, inviteeEmail, callback);
        }

        private native void native_addConferenceParty(long _nativeRef, String countryIsoCode, String countryCode,
                                                      String userInputPhoneNumber, String inviteeName,
                                                      String inviteeEmail, IMultiPartyConferenceActionCallback callback);

        @Override
        public void dropConferenceParty(String conferenceId, String partyId, IMultiPartyConferenceActionCallback action) {
            // Takes conferenceId, partyId and a callback, whereas deleteConferenceParty takes only
            // partyId and no callback.
            native_dropConferenceParty(this.nativeRef, conferenceId, partyId, action);
        }

        private native void native_dropConferenceParty(long _nativeRef,
                                                       String conferenceId,
                                                       String partyId,
                                                       IMultiPartyConferenceActionCallback action);

        @Override
        public void deleteConferenceParty(String partyId) {
            native_deleteConferenceParty(this.nativeRef, partyId);
        }

        private native void native_deleteConferenceParty(long _nativeRef, String partyId);

        @Override
        public void loadConferenceParties(String conferenceId) {
            // Returns nothing, so the parties loaded for conferenceId are not handed back by this
            // call.
            native_loadConferenceParties(this.nativeRef, conferenceId);
        }

        private native void native_loadConferenceParties(long _nativeRef, String conferenceId);

        @Override
        public void dropConferenceSession() {
            native_dropConferenceSession(this.nativeRef);
        }

        private native void native_dropConferenceSession(long _nativeRef);
    }
}
