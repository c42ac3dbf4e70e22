/*
 * Runs contact matching through native code: create binds a match delegate, then each match method
 * forwards its arguments and the stored handle to a native call and returns nothing. The
 * delegate's methods mirror these requests, with per-number success and failure and batch email
 * and phone results. Extension-id matching takes its own callback per call. onDestroy is a native
 * operation, distinct from releasing the handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContactMatchUiController {
    public abstract void onDestroy();
    public abstract void matchContactByPhoneNumber(String phoneNumber, EContactQueryType queryType);
    /**
     * The whole list and the isMms flag go to native code in one call, with no checks in Java.
     */
    public abstract void matchContactsByPhoneNumbers(java.util.ArrayList<String> phoneNumbers, boolean isMms);
    /**
     * The four include flags are passed by position, so swapping two of them compiles yet changes
     * the request. The callback is given per call, unlike the delegate fixed at creation.
     */
    public abstract void matchContactsByRcExtensionIds(java.util.ArrayList<String> extensionIds, boolean includeGlip, boolean includeCompany, boolean includePersonal, boolean includeDevice, IMatchContactsByExtensionIdsCallback callback);
    /**
     * Like matchContactByPhoneNumber, but also sends a name with the number and query type.
     */
    public abstract void matchContactByPhoneNumberAndName(String phoneNumber, String name, EContactQueryType queryType);

    public static IContactMatchUiController create(IContactMatchDelegate contactMatchDelegate) {
        return CppProxy.create(contactMatchDelegate);
    }

    private static final class CppProxy extends IContactMatchUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle before any native call can see it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native controller at most once; onDestroy does not touch this flag.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Reclaims the native controller when the proxy is collected without an explicit
            // release.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IContactMatchUiController create(IContactMatchDelegate contactMatchDelegate);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void matchContactsByRcExtensionIds(java.util.ArrayList<String> extensionIds, boolean includeGlip, boolean includeCompany, boolean includePersonal, boolean includeDevice, IMatchContactsByExtensionIdsCallback callback) {
            native_matchContactsByRcExtensionIds(this.nativeRef, extensionIds, includeGlip, includeCompany, includePersonal, includeDevice, callback);
        }
        private native void native_matchContactsByRcExtensionIds(long _nativeRef, java.util.ArrayList<String> extensionIds, boolean includeGlip, boolean includeCompany, boolean includePersonal, boolean includeDevice, IMatchContactsByExtensionIdsCallback callback);

        @Override
        public void matchContactByPhoneNumber(String phoneNumber, EContactQueryType queryType) {
            native_matchContactByPhoneNumber(this.nativeRef, phoneNumber, queryType);
        }
        private native void native_matchContactByPhoneNumber(long _nativeRef, String phoneNumber,  EContactQueryType queryType);

        @Override
        public void matchContactByPhoneNumberAndName(String phoneNumber, String name, EContactQueryType queryType) {
            native_matchContactByPhoneNumberAndName(this.nativeRef, phoneNumber, name, queryType);
        }
        private native void native_matchContactByPhoneNumberAndName(long _nativeRef, String phoneNumber, String name, EContactQueryType queryType);

        @Override
        public void matchContactsByPhoneNumbers(java.util.ArrayList<String> phoneNumbers, boolean isMms) {
            native_matchContactsByPhoneNumbers(this.nativeRef, phoneNumbers, isMms);
        }
        private native void native_matchContactsByPhoneNumbers(long _nativeRef, java.util.ArrayList<String> phoneNumbers,  boolean isMms);
    }
}
