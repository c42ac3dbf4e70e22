/*
 * Defines an account object whose operations all live in native code. The abstract methods reset
 * values, set login credentials, tokens, URLs and tracking strings, and fetch helper objects. The
 * nested proxy implements each one by passing its native handle and arguments to a matching
 * private native method, so set values are held only natively. getAccount returns another IAccount
 * from native code, and the five Object-typed getters return natively created objects whose
 * concrete type callers must check before casting.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccount {
    /**
     * Returns an IAccount produced natively; don't assume it is the same Java object as the
     * receiver.
     */
    public abstract IAccount getAccount();

    /**
     * Resets account values natively; no Java-side state needs clearing alongside it.
     */
    public abstract void resetValue();

    /**
     * The credential and URL setters pass strings straight through, with no validation or trimming
     * in Java, so empty strings and nulls reach native code as given.
     */
    public abstract void setAuthToken(String authToken);

    public abstract void setBrandId(String brandId);

    public abstract void setEmail(String text);

    public abstract void setExternDiscoveryUrl(String discoveryUri);

    public abstract void setGoogleIdToken(String googleIdToken);

    public abstract void setIsUsingOldClientId(boolean isUsingOldClientId);

    /**
     * Takes a LoginType constant, forwarded unchanged.
     */
    public abstract void setLoginType(LoginType loginType);

    public abstract void setRCAuthCode(String authCode);

    /**
     * The four RcUtm setters each take one string and differ only in which native method receives
     * it.
     */
    public abstract void setRcUtmAuth(String text);

    public abstract void setRcUtmMeetingId(String text);

    public abstract void setRcUtmParticipantId(String text);

    public abstract void setRcUtmSource(String text);

    /**
     * The TTL is a long forwarded unchanged, with no unit conversion in Java.
     */
    public abstract void setRefreshTokenTtl(long refreshTokenTtl);

    public abstract void setState(String state);

    public abstract void setTokenUrl(String tokenUrl);

    /**
     * These five getters return Object, so callers need a known contract or an instanceof check
     * before casting.
     */
    public abstract Object getAccountConfigNotificationHandler();

    public abstract Object getAccountSettingsQueryHandler();

    public abstract Object getDeviceAccountManager();

    /**
     * Has its own native entry point, separate from getDeviceAccountManager's, so the two can't be
     * assumed to return the same object.
     */
    public abstract Object getDeviceAccountManger();

    public abstract Object getRcUtils();

    /**
     * The only implementation shown. It has no Java factory here, so its instances come from
     * native code.
     */
    private static final class CppProxy extends IAccount {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle throws RuntimeException, so every forwarding call below receives a nonzero
         * nativeRef.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Releases the native account once. Later calls skip nativeDestroy, but the forwarding
         * methods still pass nativeRef, so stop using the object afterwards.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Destroys the native object if no explicit call did so first, then defers to
         * Object.finalize.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns whatever IAccount native code provides.
         */
        @Override
        public IAccount getAccount() {
            return native_getAccount(this.nativeRef);
        }
        private native IAccount native_getAccount(long _nativeRef);

        /**
         * Takes no argument besides the handle.
         */
        @Override
        public void resetValue() {
            native_resetValue(this.nativeRef);
        }
        private native void native_resetValue(long _nativeRef);

        /**
         * The token string is forwarded as given, together with the handle.
         */
        @Override
        public void setAuthToken(String authToken) {
            native_setAuthToken(this.nativeRef, authToken);
        }
        private native void native_setAuthToken(long _nativeRef, String authToken);

        @Override
        public void setBrandId(String brandId) {
            native_setBrandId(this.nativeRef, brandId);
        }
        private native void native_setBrandId(long _nativeRef, String brandId);

        @Override
        public void setEmail(String text) {
            native_setEmail(this.nativeRef, text);
        }
        private native void native_setEmail(long _nativeRef, String text);

        @Override
        public void setExternDiscoveryUrl(String discoveryUri) {
            native_setExternDiscoveryUrl(this.nativeRef, discoveryUri);
        }
        private native void native_setExternDiscoveryUrl(long _nativeRef, String discoveryUri);

        @Override
        public void setGoogleIdToken(String googleIdToken) {
            native_setGoogleIdToken(this.nativeRef, googleIdToken);
        }
        private native void native_setGoogleIdToken(long _nativeRef, String googleIdToken);

        @Override
        public void setIsUsingOldClientId(boolean isUsingOldClientId) {
            native_setIsUsingOldClientId(this.nativeRef, isUsingOldClientId);
        }
        private native void native_setIsUsingOldClientId(long _nativeRef, boolean isUsingOldClientId);

        /**
         * The enum constant crosses to native code unchanged.
         */
        @Override
        public void setLoginType(LoginType loginType) {
            native_setLoginType(this.nativeRef, loginType);
        }
        private native void native_setLoginType(long _nativeRef, LoginType loginType);

        @Override
        public void setRCAuthCode(String authCode) {
            native_setRCAuthCode(this.nativeRef, authCode);
        }
        private native void native_setRCAuthCode(long _nativeRef, String authCode);

        @Override
        public void setRcUtmAuth(String text) {
            native_setRcUtmAuth(this.nativeRef, text);
        }
        private native void native_setRcUtmAuth(long _nativeRef, String text);

        @Override
        public void setRcUtmMeetingId(String text) {
            native_setRcUtmMeetingId(this.nativeRef, text);
        }
        private native void native_setRcUtmMeetingId(long _nativeRef, String text);

        @Override
        public void setRcUtmParticipantId(String text) {
            native_setRcUtmParticipantId(this.nativeRef, text);
        }
        private native void native_setRcUtmParticipantId(long _nativeRef, String text);

        @Override
        public void setRcUtmSource(String text) {
            native_setRcUtmSource(this.nativeRef, text);
        }
        private native void native_setRcUtmSource(long _nativeRef, String text);

        /**
         * The long TTL is forwarded exactly as received.
         */
        @Override
        public void setRefreshTokenTtl(long refreshTokenTtl) {
            native_setRefreshTokenTtl(this.nativeRef, refreshTokenTtl);
        }
        private native void native_setRefreshTokenTtl(long _nativeRef, long refreshTokenTtl);

        @Override
        public void setState(String state) {
            native_setState(this.nativeRef, state);
        }
        private native void native_setState(long _nativeRef, String state);

        @Override
        public void setTokenUrl(String tokenUrl) {
            native_setTokenUrl(this.nativeRef, tokenUrl);
        }
        private native void native_setTokenUrl(long _nativeRef, String tokenUrl);

        /**
         * The native result is returned as a plain Object, without any cast in Java.
         */
        @Override
        public Object getAccountConfigNotificationHandler() {
            return native_getAccountConfigNotificationHandler(this.nativeRef);
        }
        private native Object native_getAccountConfigNotificationHandler(long _nativeRef);

        @Override
        public Object getAccountSettingsQueryHandler() {
            return native_getAccountSettingsQueryHandler(this.nativeRef);
        }
        private native Object native_getAccountSettingsQueryHandler(long _nativeRef);

        @Override
        public Object getDeviceAccountManager() {
            return native_getDeviceAccountManager(this.nativeRef);
        }
        private native Object native_getDeviceAccountManager(long _nativeRef);

        /**
         * Forwards to native_getDeviceAccountManger, not to the getDeviceAccountManager native
         * method.
         */
        @Override
        public Object getDeviceAccountManger() {
            return native_getDeviceAccountManger(this.nativeRef);
        }
        private native Object native_getDeviceAccountManger(long _nativeRef);

        @Override
        public Object getRcUtils() {
            return native_getRcUtils(this.nativeRef);
        }
        private native Object native_getRcUtils(long _nativeRef);
    }
}
