/*
 * Models a caller-id entry whose fields sit in a native object. The fields are read and written
 * through paired accessors, except the id, which is read-only. Unlike the other proxies, this type
 * can be created from Java: the static create method asks native code for a new instance. The
 * CppProxy forwards each accessor to a native call on its non-zero handle, and releases the native
 * object once by explicit destroy or finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallerIdItem {
    /**
     * There is no matching setter, so the id cannot be changed from Java through this interface.
     */
    public abstract long id();

    public abstract boolean isAssignToMe();

    public abstract String nickname();

    public abstract CallerIdPaymentType paymentType();

    public abstract String phoneNumber();

    public abstract void setAssignToMe(boolean assignToMe);

    public abstract void setNickname(String nickname);

    public abstract void setPaymentType(CallerIdPaymentType callerIdPaymentType);

    public abstract void setPhoneNumber(String phoneNumber);

    public abstract void setTitle(String title);

    public abstract void setType(CallerIdType callerIdType);

    /**
     * Reads use the bare field name and writes use set..., so setTitle followed by title() both
     * reach the same native object.
     */
    public abstract String title();

    public abstract CallerIdType type();

    /**
     * The only public way to get an instance from Java. It delegates to the proxy's static native
     * create and returns whatever object native code builds.
     */
    public static ICallerIdItem create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ICallerIdItem {
        /**
         * Set by the first release, so nativeDestroy runs at most once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native entry, non-zero and fixed for the proxy's life.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native long native_id(long nativeRef);

        private native boolean native_isAssignToMe(long nativeRef);

        private native String native_nickname(long nativeRef);

        private native CallerIdPaymentType native_paymentType(long nativeRef);

        private native String native_phoneNumber(long nativeRef);

        /**
         * Static and taking no handle, because no native object exists yet when it is called.
         */
        public static native ICallerIdItem create();

        private native void native_setAssignToMe(long nativeRef, boolean assignToMe);

        private native void native_setNickname(long nativeRef, String nickname);

        private native void native_setPaymentType(long nativeRef, CallerIdPaymentType callerIdPaymentType);

        private native void native_setPhoneNumber(long nativeRef, String phoneNumber);

        private native void native_setTitle(long nativeRef, String title);

        private native void native_setType(long nativeRef, CallerIdType callerIdType);

        private native String native_title(long nativeRef);

        private native CallerIdType native_type(long nativeRef);

        /**
         * Refuses a zero handle with RuntimeException, so create can never yield a proxy that
         * forwards zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The first call releases the native entry, and later calls do nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native entry for proxies that are never destroyed explicitly, before the
         * superclass finalizer runs.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each accessor below is a single native call with nothing cached in Java, so a read right
         * after a write asks native code for the value.
         */
        public long id() {
            return native_id(this.nativeRef);
        }

        public void setType(CallerIdType type) {
            native_setType(this.nativeRef, type);
        }

        public CallerIdType type() {
            return native_type(this.nativeRef);
        }

        public void setPaymentType(CallerIdPaymentType type) {
            native_setPaymentType(this.nativeRef, type);
        }

        public CallerIdPaymentType paymentType() {
            return native_paymentType(this.nativeRef);
        }

        public void setTitle(String title) {
            native_setTitle(this.nativeRef, title);
        }

        public String title() {
            return native_title(this.nativeRef);
        }

        public void setNickname(String nickname) {
            native_setNickname(this.nativeRef, nickname);
        }

        public String nickname() {
            return native_nickname(this.nativeRef);
        }

        public void setPhoneNumber(String phoneNumber) {
            native_setPhoneNumber(this.nativeRef, phoneNumber);
        }

        public String phoneNumber() {
            return native_phoneNumber(this.nativeRef);
        }

        public void setAssignToMe(boolean assignToMe) {
            native_setAssignToMe(this.nativeRef, assignToMe);
        }

        public boolean isAssignToMe() {
            return native_isAssignToMe(this.nativeRef);
        }
    }
}
