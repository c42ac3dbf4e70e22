/*
 * Describes one phone number as an item, with every value answered by native code. The values are
 * type and contact type, the strings from getLocalCanonical and getE164, a highlight flag, a
 * paging flag, and four action checks (called, messaged, SMS, transferred). Each accessor sends
 * the stored handle to its own native method and returns the result, so nothing is computed or
 * cached in Java. Proxies come from native code, and each releases its native object once, either
 * explicitly or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneNumberItemViewModel {
    public abstract boolean shouldHightlight();
    public abstract boolean isPagingNumber();
    public abstract String getType();
    public abstract boolean canBeTransferred();
    public abstract boolean canBeSms();
    public abstract boolean canBeMessaged();
    public abstract boolean canBeCalled();
    public abstract EContactType getContactType();
    public abstract String getLocalCanonical();
    public abstract String getE164();

    private static final class CppProxy extends IPhoneNumberItemViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first caller, explicit or from finalize, triggers nativeDestroy, because
         * getAndSet returns the previous flag value.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native EContactType native_getContactType(long _nativeRef);

        /**
         * The four can-be checks are independent native calls. Deciding several actions for one
         * item takes one crossing per check.
         */
        @Override
        public boolean canBeCalled() {
            return native_canBeCalled(this.nativeRef);
        }
        private native boolean native_canBeCalled(long _nativeRef);

        @Override
        public boolean canBeMessaged() {
            return native_canBeMessaged(this.nativeRef);
        }
        private native boolean native_canBeMessaged(long _nativeRef);

        @Override
        public boolean canBeSms() {
            return native_canBeSms(this.nativeRef);
        }
        private native boolean native_canBeSms(long _nativeRef);

        @Override
        public boolean canBeTransferred() {
            return native_canBeTransferred(this.nativeRef);
        }
        private native boolean native_canBeTransferred(long _nativeRef);

        @Override
        public String getType() {
            return native_getType(this.nativeRef);
        }
        private native String native_getType(long _nativeRef);

        @Override
        public boolean isPagingNumber() {
            return native_isPagingNumber(this.nativeRef);
        }
        private native boolean native_isPagingNumber(long _nativeRef);

        @Override
        public boolean shouldHightlight() {
            return native_shouldHightlight(this.nativeRef);
        }
        /**
         * Native methods are bound by name and parameter signature. Renaming a native_ method or
         * changing its parameters only in Java leaves it unbound, and the call then fails with
         * UnsatisfiedLinkError.
         */
        private native boolean native_shouldHightlight(long _nativeRef);

        @Override
        public String getLocalCanonical() {
            return native_getLocalCanonical(this.nativeRef);
        }
        private native String native_getLocalCanonical(long _nativeRef);

        /**
         * Both number strings come from native code. Java does not convert between the local
         * canonical form and this one.
         */
        @Override
        public String getE164() {
            return native_getE164(this.nativeRef);
        }
        private native String native_getE164(long _nativeRef);
    }
}
