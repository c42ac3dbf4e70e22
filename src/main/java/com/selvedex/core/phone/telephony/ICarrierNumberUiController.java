package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICarrierNumberUiController {
    public abstract void formatNumber(String number);

    public abstract boolean isBusinessMobileNumber(String number);

    public abstract boolean isExistInCallerIds(String number);

    public abstract boolean isValid(String number);

    public abstract void setCarrierNumber(String number);

    public static ICarrierNumberUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICarrierNumberUiController {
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
        public void formatNumber(String number) {
            native_formatNumber(this.nativeRef, number);
        }
        private native void native_formatNumber(long _nativeRef, String number);

        @Override
        public boolean isBusinessMobileNumber(String number) {
            return native_isBusinessMobileNumber(this.nativeRef, number);
        }
        private native boolean native_isBusinessMobileNumber(long _nativeRef, String number);

        @Override
        public boolean isExistInCallerIds(String number) {
            return native_isExistInCallerIds(this.nativeRef, number);
        }
        private native boolean native_isExistInCallerIds(long _nativeRef, String number);

        @Override
        public boolean isValid(String number) {
            return native_isValid(this.nativeRef, number);
        }
        private native boolean native_isValid(long _nativeRef, String number);

        @Override
        public void setCarrierNumber(String number) {
            native_setCarrierNumber(this.nativeRef, number);
        }
        private native void native_setCarrierNumber(long _nativeRef, String number);

        public static native ICarrierNumberUiController create();
    }
}
