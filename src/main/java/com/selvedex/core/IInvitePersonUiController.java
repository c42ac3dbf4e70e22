/*
 * Invite operations run in native code. create passes an IInvitePersonDelegate to native code and
 * returns a CppProxy around the resulting native handle. Each Java method forwards its arguments
 * unchanged, with the handle first, to a matching native method. Only isEmailMine returns a value;
 * the void calls hand nothing back directly, and the routes these types offer for results are the
 * delegate given to create and the callback given to checkEmailsRegistrationInfo. The proxy frees
 * its native object at most once, on an explicit destroy or in finalize.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInvitePersonUiController {
    public abstract void checkPersonsCanInvite(ArrayList<IContactItem> contacts);
    public abstract boolean isEmailMine(String text);
    public abstract void invitePerson(ArrayList<IContactItem> arrayList, String text);
    public abstract void checkPersonsType(ArrayList<IContactItem> arrayList, String text);
    public abstract void checkEmailsRegistrationInfo(ArrayList<String> emails, ICheckEmailsRegistrationInfoCallback callback);

    public static IInvitePersonUiController create(IInvitePersonDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IInvitePersonUiController {
        /**
         * Opaque native handle that is never reassigned; the constructor rejects zero, so every
         * proxy holds a non-zero value.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so that the native object is released at most once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Public, so callers can free the native object early instead of waiting for finalize; the
         * atomic flag makes any later call do nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs when the proxy is garbage collected and acts as a fallback release; super.finalize
         * is still called after the destroy step.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Native factory: the delegate goes to native code, and the result is a proxy built around
         * the new handle.
         */
        public static native IInvitePersonUiController create(IInvitePersonDelegate delegate);

        @Override
        public void checkPersonsType(ArrayList<IContactItem> arrayList, String text) {
            native_checkPersonsType(this.nativeRef, arrayList, text);
        }
        private native void native_checkPersonsType(long _nativeRef, ArrayList<IContactItem> arrayList, String text);

        @Override
        public void invitePerson(ArrayList<IContactItem> arrayList, String text) {
            native_invitePerson(this.nativeRef, arrayList, text);
        }
        private native void native_invitePerson(long _nativeRef, ArrayList<IContactItem> arrayList, String text);

        @Override
        public boolean isEmailMine(String text) {
            return native_isEmailMine(this.nativeRef, text);
        }
        private native boolean native_isEmailMine(long _nativeRef, String text);

        @Override
        public void checkPersonsCanInvite(ArrayList<IContactItem> contacts) {
            native_checkPersonsCanInvite(this.nativeRef, contacts);
        }
        private native void native_checkPersonsCanInvite(long _nativeRef, ArrayList<IContactItem> contacts);

        @Override
        public void checkEmailsRegistrationInfo(ArrayList<String> emails, ICheckEmailsRegistrationInfoCallback callback) {
            // The callback goes to native code together with the email list, and this method
            // returns nothing itself.
            native_checkEmailsRegistrationInfo(this.nativeRef, emails, callback);
        }
        private native void native_checkEmailsRegistrationInfo(long _nativeRef, ArrayList<String> emails, ICheckEmailsRegistrationInfoCallback callback);
    }
}
