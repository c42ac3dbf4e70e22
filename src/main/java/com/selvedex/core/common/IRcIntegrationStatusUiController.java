/*
 * Wraps a native controller that holds status for each provider: auth state, calendar, contact and
 * directory sync state, email address, scope groups and banner flags. Getters return the native
 * answer for a given EProviderId. The sync and close methods send commands and return nothing. The
 * IRcIntegrationStatusDelegate given to create is handed to native code together with the request
 * for a new controller. Java caches nothing, so each getter asks native code again. onDestroy is
 * only a forwarded call; the handle itself is released once, by _djinni_private_destroy or on
 * finalization.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRcIntegrationStatusUiController {
    /**
     * The banner-closing methods work at different granularity. The token-expired banner is closed
     * per provider, the duplicate banner globally, and the Ecm103 banner per provider and scope
     * group.
     */
    public abstract void closeTokenExpiredBanner(EProviderId providerId);

    public abstract void closeDuplicateBanner();

    public abstract void closeEcm103ErrorBanner(EProviderId providerId, EScopeGroup scopeGroup);

    /**
     * Returns the same EAuthStatus type that the delegate's onAuthStatusChanged receives, read on
     * demand instead of pushed.
     */
    public abstract EAuthStatus getAuthStatus(EProviderId providerId);

    /**
     * The three sync getters return only an ESyncStatus. The error code that the delegate's sync
     * callbacks carry is not available through them, and getSyncErrorStatus gives only a boolean
     * for each scope group.
     */
    public abstract ESyncStatus getCalendarSyncStatus(EProviderId providerId);

    public abstract ESyncStatus getContactSyncStatus(EProviderId providerId);

    public abstract ESyncStatus getDirectorySyncStatus(EProviderId providerId);

    public abstract String getEmailAddress(EProviderId providerId);

    /**
     * getScopeGroups and getScopesToAuth are separate native queries. Both return lists of the
     * EScopeGroup type that the auth controller accepts as a scopeList.
     */
    public abstract ArrayList<EScopeGroup> getScopeGroups(EProviderId providerId);

    public abstract ArrayList<EScopeGroup> getScopesToAuth(EProviderId providerId);

    /**
     * Answers for one provider and scope group pair, the same key that shoudShowEcm103ErrorBanner
     * and closeEcm103ErrorBanner use.
     */
    public abstract boolean getSyncErrorStatus(EProviderId providerId, EScopeGroup scopeGroup);

    public abstract boolean isUnderTokenExpired(EProviderId providerId);

    public abstract boolean needShowCalendarSignInButton(EProviderId providerId);

    public abstract void onDestroy();

    public abstract boolean shoudShowEcm103ErrorBanner(EProviderId providerId, EScopeGroup scopeGroup);

    /**
     * The three sync requests return nothing, so their effect is visible in Java only through the
     * delegate or a later call to a getter.
     */
    public abstract void syncCalendar(EProviderId providerId);

    public abstract void syncContacts(EProviderId providerId);

    public abstract void syncDirectory(EProviderId providerId);

    /**
     * Hands the delegate to native code and returns the proxy that native code builds around it.
     */
    public static IRcIntegrationStatusUiController create(IRcIntegrationStatusDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IRcIntegrationStatusUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that no proxy exists without a native counterpart.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        @Override
        public void closeTokenExpiredBanner(EProviderId providerId) {
            native_closeTokenExpiredBanner(this.nativeRef, providerId);
        }

        private native void native_closeTokenExpiredBanner(long _nativeRef, EProviderId providerId);

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value: false on the first call releases the native
            // object, and true afterwards skips the release, so finalize after an explicit release
            // does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void closeDuplicateBanner() {
            native_closeDuplicateBanner(this.nativeRef);
        }
        private native void native_closeDuplicateBanner(long _nativeRef);

        @Override
        public void closeEcm103ErrorBanner(EProviderId providerId, EScopeGroup scopeGroup) {
            native_closeEcm103ErrorBanner(this.nativeRef, providerId, scopeGroup);
        }
        private native void native_closeEcm103ErrorBanner(long _nativeRef, EProviderId providerId, EScopeGroup scopeGroup);

        @Override
        public EAuthStatus getAuthStatus(EProviderId providerId) {
            return native_getAuthStatus(this.nativeRef, providerId);
        }
        private native EAuthStatus native_getAuthStatus(long _nativeRef, EProviderId providerId);

        @Override
        public ESyncStatus getCalendarSyncStatus(EProviderId providerId) {
            return native_getCalendarSyncStatus(this.nativeRef, providerId);
        }
        private native ESyncStatus native_getCalendarSyncStatus(long _nativeRef, EProviderId providerId);

        @Override
        public ESyncStatus getContactSyncStatus(EProviderId providerId) {
            return native_getContactSyncStatus(this.nativeRef, providerId);
        }
        private native ESyncStatus native_getContactSyncStatus(long _nativeRef, EProviderId providerId);

        @Override
        public ESyncStatus getDirectorySyncStatus(EProviderId providerId) {
            return native_getDirectorySyncStatus(this.nativeRef, providerId);
        }
        private native ESyncStatus native_getDirectorySyncStatus(long _nativeRef, EProviderId providerId);

        @Override
        public String getEmailAddress(EProviderId providerId) {
            return native_getEmailAddress(this.nativeRef, providerId);
        }
        private native String native_getEmailAddress(long _nativeRef, EProviderId providerId);

        @Override
        public ArrayList<EScopeGroup> getScopeGroups(EProviderId providerId) {
            return native_getScopeGroups(this.nativeRef, providerId);
        }
        private native ArrayList<EScopeGroup> native_getScopeGroups(long _nativeRef, EProviderId providerId);

        @Override
        public ArrayList<EScopeGroup> getScopesToAuth(EProviderId providerId) {
            return native_getScopesToAuth(this.nativeRef, providerId);
        }
        private native ArrayList<EScopeGroup> native_getScopesToAuth(long _nativeRef, EProviderId providerId);

        @Override
        public boolean getSyncErrorStatus(EProviderId providerId, EScopeGroup scopeGroup) {
            return native_getSyncErrorStatus(this.nativeRef, providerId, scopeGroup);
        }
        private native boolean native_getSyncErrorStatus(long _nativeRef, EProviderId providerId, EScopeGroup scopeGroup);

        @Override
        public boolean isUnderTokenExpired(EProviderId providerId) {
            return native_isUnderTokenExpired(this.nativeRef, providerId);
        }
        private native boolean native_isUnderTokenExpired(long _nativeRef, EProviderId providerId);

        @Override
        public boolean needShowCalendarSignInButton(EProviderId providerId) {
            return native_needShowCalendarSignInButton(this.nativeRef, providerId);
        }
        private native boolean native_needShowCalendarSignInButton(long _nativeRef, EProviderId providerId);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public boolean shoudShowEcm103ErrorBanner(EProviderId providerId, EScopeGroup scopeGroup) {
            return native_shoudShowEcm103ErrorBanner(this.nativeRef, providerId, scopeGroup);
        }
        private native boolean native_shoudShowEcm103ErrorBanner(long _nativeRef, EProviderId providerId, EScopeGroup scopeGroup);

        @Override
        public void syncCalendar(EProviderId providerId) {
            native_syncCalendar(this.nativeRef, providerId);
        }
        private native void native_syncCalendar(long _nativeRef, EProviderId providerId);

        @Override
        public void syncContacts(EProviderId providerId) {
            native_syncContacts(this.nativeRef, providerId);
        }
        private native void native_syncContacts(long _nativeRef, EProviderId providerId);

        @Override
        public void syncDirectory(EProviderId providerId) {
            native_syncDirectory(this.nativeRef, providerId);
        }
        private native void native_syncDirectory(long _nativeRef, EProviderId providerId);

        public static native IRcIntegrationStatusUiController create(IRcIntegrationStatusDelegate delegate);
    }
}
