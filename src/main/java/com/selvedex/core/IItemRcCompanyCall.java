/*
 * Describes one company call record. It covers identifiers, direction, result and action enums,
 * start time and duration, both parties' formatted numbers, tags and masking flags, and list-ready
 * display name, callback number, contact type and phone tag. The abstract class only declares
 * these getters. Its private CppProxy answers each one by calling a matching native method with a
 * long handle, and nothing is cached in Java, so every getter reaches native code on every call.
 * The handle must be non-zero when the proxy is built and is released at most once, through
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemRcCompanyCall {
    public abstract boolean isFromAnonymous();
    public abstract boolean isFax();
    public abstract String getFromCallbackNumber();
    public abstract String getToCallbackNumber();
    public abstract long getId();
    public abstract String recordId();
    public abstract ECallDirection callDirection();
    public abstract ECallResultType callResultType();
    public abstract ECompanyCallActionType getCompanyCallAction();
    public abstract ECompanyCallResultType getCompanyCallResult();
    public abstract long getCallStartTime();
    public abstract long callDuration();
    public abstract String getFromContactFormattedPhoneNumber();
    public abstract String getFromContactDetailTag();
    public abstract boolean isFromPhoneNumberMasked();
    public abstract String getToContactFormattedPhoneNumber();
    public abstract String getToContactDetailTag();
    public abstract boolean isToPhoneNumberMasked();
    public abstract boolean isToPagingContact();
    public abstract String getListDisplayName();
    public abstract String getListCallbackNumber();
    public abstract EContactType getListContactType();
    public abstract PhoneTagInfo getListPhoneTagInfo();

    /**
     * The private constructor keeps other Java classes from creating proxies directly. The only
     * per-proxy state is the handle and the release flag.
     */
    private static final class CppProxy extends IItemRcCompanyCall {
        /**
         * Native object reference. The same value is passed to every native_* method and to
         * nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first release attempt. It is never reset, so a
         * released proxy cannot be brought back into use.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Failing here means no proxy can exist with a zero handle, so native methods are
            // never handed zero through this class.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and frees
            // the native side, whether that caller is explicit, the finalizer or a racing thread.
            // The getters still pass nativeRef through afterwards, so the proxy must not be used
            // once released.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs when the garbage collector finalizes a proxy that was not released. If release
            // already happened, the flag makes this a no-op before the superclass finalizer runs.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getId() {
            // Numeric id. recordId below is a separate String value fetched by its own native
            // call, and neither is derived from the other in Java.
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String recordId() {
            return native_recordId(this.nativeRef);
        }
        private native String native_recordId(long _nativeRef);

        @Override
        public ECallDirection callDirection() {
            return native_callDirection(this.nativeRef);
        }
        private native ECallDirection native_callDirection(long _nativeRef);

        @Override
        public ECallResultType callResultType() {
            return native_callResultType(this.nativeRef);
        }
        private native ECallResultType native_callResultType(long _nativeRef);

        @Override
        public ECompanyCallActionType getCompanyCallAction() {
            return native_getCompanyCallAction(this.nativeRef);
        }
        private native ECompanyCallActionType native_getCompanyCallAction(long _nativeRef);

        @Override
        public ECompanyCallResultType getCompanyCallResult() {
            return native_getCompanyCallResult(this.nativeRef);
        }
        private native ECompanyCallResultType native_getCompanyCallResult(long _nativeRef);

        @Override
        public long getCallStartTime() {
            return native_getCallStartTime(this.nativeRef);
        }
        private native long native_getCallStartTime(long _nativeRef);

        @Override
        public long callDuration() {
            return native_callDuration(this.nativeRef);
        }
        private native long native_callDuration(long _nativeRef);

        /**
         * The formatted number, its detail tag and its masked flag come from three independent
         * native calls. A caller that shows a number according to its mask must read each value
         * separately.
         */
        @Override
        public String getFromContactFormattedPhoneNumber() {
            return native_getFromContactFormattedPhoneNumber(this.nativeRef);
        }
        private native String native_getFromContactFormattedPhoneNumber(long _nativeRef);

        @Override
        public String getFromContactDetailTag() {
            return native_getFromContactDetailTag(this.nativeRef);
        }
        private native String native_getFromContactDetailTag(long _nativeRef);

        @Override
        public boolean isFromPhoneNumberMasked() {
            return native_isFromPhoneNumberMasked(this.nativeRef);
        }
        private native boolean native_isFromPhoneNumberMasked(long _nativeRef);

        @Override
        public String getToContactFormattedPhoneNumber() {
            return native_getToContactFormattedPhoneNumber(this.nativeRef);
        }
        private native String native_getToContactFormattedPhoneNumber(long _nativeRef);

        @Override
        public String getToContactDetailTag() {
            return native_getToContactDetailTag(this.nativeRef);
        }
        private native String native_getToContactDetailTag(long _nativeRef);

        @Override
        public boolean isToPhoneNumberMasked() {
            return native_isToPhoneNumberMasked(this.nativeRef);
        }
        private native boolean native_isToPhoneNumberMasked(long _nativeRef);

        @Override
        public boolean isToPagingContact() {
            return native_isToPagingContact(this.nativeRef);
        }
        private native boolean native_isToPagingContact(long _nativeRef);

        /**
         * The getList* values are returned exactly as native code supplies them. Java never
         * chooses between the from and to sides to produce them.
         */
        @Override
        public String getListDisplayName() {
            return native_getListDisplayName(this.nativeRef);
        }
        private native String native_getListDisplayName(long _nativeRef);

        @Override
        public String getListCallbackNumber() {
            return native_getListCallbackNumber(this.nativeRef);
        }
        private native String native_getListCallbackNumber(long _nativeRef);

        @Override
        public EContactType getListContactType() {
            return native_getListContactType(this.nativeRef);
        }
        private native EContactType native_getListContactType(long _nativeRef);

        @Override
        public PhoneTagInfo getListPhoneTagInfo() {
            return native_getListPhoneTagInfo(this.nativeRef);
        }
        private native PhoneTagInfo native_getListPhoneTagInfo(long _nativeRef);

        /**
         * These overrides follow a different order from the abstract declarations. Java matches
         * overrides by signature, so the order has no effect on behaviour.
         */
        @Override
        public boolean isFromAnonymous() {
            return native_isFromAnonymous(this.nativeRef);
        }
        private native boolean native_isFromAnonymous(long _nativeRef);

        @Override
        public boolean isFax() {
            return native_isFax(this.nativeRef);
        }
        private native boolean native_isFax(long _nativeRef);

        @Override
        public String getFromCallbackNumber() {
            return native_getFromCallbackNumber(this.nativeRef);
        }
        private native String native_getFromCallbackNumber(long _nativeRef);

        @Override
        public String getToCallbackNumber() {
            return native_getToCallbackNumber(this.nativeRef);
        }
        private native String native_getToCallbackNumber(long _nativeRef);
    }
}
