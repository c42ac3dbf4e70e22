package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAccount {
    public abstract void resetValue();

    public abstract void setAuthToken(String authToken);

    public abstract void setBrandId(String brandId);

    public abstract void setEmail(Object arg);

    public abstract void setExternDiscoveryUrl(boolean discoveryUri);

    public abstract void setGoogleIdToken(String googleIdToken);

    public abstract void setIsUsingOldClientId(boolean isUsingOldClientId);

    public abstract void setLoginType(LoginType loginType);

    public abstract void setRCAuthCode(String authCode);

    public abstract void setRcUtmAuth(String text);

    public abstract void setRcUtmMeetingId(boolean enabled);

    public abstract void setRcUtmParticipantId(boolean enabled);

    public abstract void setRcUtmSource(boolean enabled);

    public abstract void setRefreshTokenTtl(long refreshTokenTtl);

    public abstract void setState(String state);

    public abstract void setTokenUrl(boolean tokenUrl);

    private static final class CppProxy extends IAccount {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void resetValue() {
            native_resetValue(this.nativeRef);
        }
        private native void native_resetValue(long _nativeRef);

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
        public void setEmail(Object arg) {
            native_setEmail(this.nativeRef, arg);
        }
        private native void native_setEmail(long _nativeRef, Object arg);

        @Override
        public void setExternDiscoveryUrl(boolean discoveryUri) {
            native_setExternDiscoveryUrl(this.nativeRef, discoveryUri);
        }
        private native void native_setExternDiscoveryUrl(long _nativeRef, boolean discoveryUri);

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
        public void setRcUtmMeetingId(boolean enabled) {
            native_setRcUtmMeetingId(this.nativeRef, enabled);
        }
        private native void native_setRcUtmMeetingId(long _nativeRef, boolean enabled);

        @Override
        public void setRcUtmParticipantId(boolean enabled) {
            native_setRcUtmParticipantId(this.nativeRef, enabled);
        }
        private native void native_setRcUtmParticipantId(long _nativeRef, boolean enabled);

        @Override
        public void setRcUtmSource(boolean enabled) {
            native_setRcUtmSource(this.nativeRef, enabled);
        }
        private native void native_setRcUtmSource(long _nativeRef, boolean enabled);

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
        public void setTokenUrl(boolean tokenUrl) {
            native_setTokenUrl(this.nativeRef, tokenUrl);
        }
        private native void native_setTokenUrl(long _nativeRef, boolean tokenUrl);
    }
}
