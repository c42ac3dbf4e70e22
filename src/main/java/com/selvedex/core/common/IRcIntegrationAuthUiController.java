/*
 * Wraps a native controller for provider authorization. Every operation returns void and receives
 * one or two callback objects. Results therefore reach Java only through
 * IRcIntegrationAuthCallback, IRcIntegrationGetTokenCallback,
 * IRcIntegrationParseCallbackUriCallback, IRcIntegrationDisconnectCallback or
 * IRcIntegrationRemoveScopeGroupsCallback, never as return values. getAuthUrl and parseCallbackUri
 * both accept an IRcIntegrationAuthCompleteCallback. onDestroy is an ordinary forwarded native
 * call and does not release the handle, which is freed only by _djinni_private_destroy or
 * finalization.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcIntegrationAuthUiController {
    /**
     * Reports back through rcIntegrationDisconnectCallback with the provider id and an error code
     * rather than returning a status.
     */
    public abstract void disconnectProvider(EProviderId providerId, IRcIntegrationDisconnectCallback rcIntegrationDisconnectCallback);

    /**
     * The url reaches rcIntegrationAuthCallback as a string with an error code. The completion
     * callback is a separate object of the same type that parseCallbackUri accepts.
     */
    public abstract void getAuthUrl(EProviderId providerId, ArrayList<EScopeGroup> scopeList, IRcIntegrationAuthCallback rcIntegrationAuthCallback, IRcIntegrationAuthCompleteCallback rcIntegrationAuthCompleteCallback);

    /**
     * forceAuth is passed through unchanged, and the token string plus an error code arrive
     * through the callback's onGetTokenCallback.
     */
    public abstract void getToken(EProviderId providerId, ArrayList<EScopeGroup> scopeList, boolean forceAuth, IRcIntegrationGetTokenCallback callback);

    /**
     * Only forwards to native code; the native handle stays held until _djinni_private_destroy
     * runs.
     */
    public abstract void onDestroy();

    /**
     * callbackUri goes to native code as an unparsed String, and the callback learns only a
     * provider id and an error code.
     */
    public abstract void parseCallbackUri(String callbackUri, IRcIntegrationParseCallbackUriCallback callback, IRcIntegrationAuthCompleteCallback authCompleteCallback);

    /**
     * Takes a list of the same EScopeGroup type that getAuthUrl and getToken accept as scopeList,
     * and reports through its own callback.
     */
    public abstract void removeScopeGroups(EProviderId providerId, ArrayList<EScopeGroup> scopeGroupList, IRcIntegrationRemoveScopeGroupsCallback rcIntegrationRemoveScopeGroupsCallback);

    public static IRcIntegrationAuthUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IRcIntegrationAuthUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would leave the proxy pointing at nothing, so construction stops here.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) makes release idempotent: on the first call the flag was false and
            // nativeDestroy runs, and on every later call it is already true.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void disconnectProvider(EProviderId providerId, IRcIntegrationDisconnectCallback rcIntegrationDisconnectCallback) {
            native_disconnectProvider(this.nativeRef, providerId, rcIntegrationDisconnectCallback);
        }
        private native void native_disconnectProvider(long _nativeRef, EProviderId providerId, IRcIntegrationDisconnectCallback rcIntegrationDisconnectCallback);

        @Override
        public void getAuthUrl(EProviderId providerId, ArrayList<EScopeGroup> scopeList, IRcIntegrationAuthCallback rcIntegrationAuthCallback, IRcIntegrationAuthCompleteCallback rcIntegrationAuthCompleteCallback) {
            // Both callbacks are handed to native code in the same call, in the order declared.
            native_getAuthUrl(this.nativeRef, providerId, scopeList, rcIntegrationAuthCallback, rcIntegrationAuthCompleteCallback);
        }
        private native void native_getAuthUrl(long _nativeRef, EProviderId providerId, ArrayList<EScopeGroup> scopeList, IRcIntegrationAuthCallback rcIntegrationAuthCallback, IRcIntegrationAuthCompleteCallback rcIntegrationAuthCompleteCallback);

        @Override
        public void getToken(EProviderId providerId, ArrayList<EScopeGroup> scopeList, boolean forceAuth, IRcIntegrationGetTokenCallback callback) {
            native_getToken(this.nativeRef, providerId, scopeList, forceAuth, callback);
        }
        private native void native_getToken(long _nativeRef, EProviderId providerId, ArrayList<EScopeGroup> scopeList, boolean forceAuth, IRcIntegrationGetTokenCallback callback);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void parseCallbackUri(String callbackUri, IRcIntegrationParseCallbackUriCallback callback, IRcIntegrationAuthCompleteCallback authCompleteCallback) {
            native_parseCallbackUri(this.nativeRef, callbackUri, callback, authCompleteCallback);
        }
        private native void native_parseCallbackUri(long _nativeRef, String callbackUri, IRcIntegrationParseCallbackUriCallback callback, IRcIntegrationAuthCompleteCallback authCompleteCallback);

        @Override
        public void removeScopeGroups(EProviderId providerId, ArrayList<EScopeGroup> scopeGroupList, IRcIntegrationRemoveScopeGroupsCallback rcIntegrationRemoveScopeGroupsCallback) {
            native_removeScopeGroups(this.nativeRef, providerId, scopeGroupList, rcIntegrationRemoveScopeGroupsCallback);
        }
        private native void native_removeScopeGroups(long _nativeRef, EProviderId providerId, ArrayList<EScopeGroup> scopeGroupList, IRcIntegrationRemoveScopeGroupsCallback rcIntegrationRemoveScopeGroupsCallback);

        public static native IRcIntegrationAuthUiController create();
    }
}
