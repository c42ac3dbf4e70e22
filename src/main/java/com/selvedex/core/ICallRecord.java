/*
 * One call log entry held in native code, read through getters for ids, names, numbers, status,
 * direction, contact type, timing, and related contact and tag info. Each getter on CppProxy
 * passes its nonzero native handle to a matching native method and returns the result unchanged.
 * Nothing is cached on the Java side, so every call goes back to native code. Records come out of
 * ICallLogListViewModel.getItemAtIndex, are handed back through
 * ICallLogListViewModel.getPhoneFeatures, and also arrive in
 * ICallLogListViewModelDelegate.onRcCallDeleted.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallRecord {
    public abstract String getLastUsedNumber();
    public abstract long getId();
    public abstract String getDisplayName();
    public abstract long getContactId();
    public abstract long getCallerId();
    public abstract String getCallbackNumber();
    public abstract ECallStatus callStatus();
    public abstract ECallDirection callDirection();
    public abstract EContactType getContactType();
    public abstract boolean isPagingCallLog();
    public abstract long getCallStartTime();
    public abstract long callDuration();
    public abstract IRcMessageContactInfo getFromCallerContactInfo();
    public abstract PhoneTagInfo getPhoneTag();

    private static final class CppProxy extends ICallRecord {
        /**
         * The native handle shared by every getter below; it is final, so it stays fixed for the
         * proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Becomes true on the first destroy, so the native record is released only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, so getters never receive one.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the check and the flag update one atomic step, closing the gap
            // between two concurrent destroy calls.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Finalization releases the record if no explicit destroy call did so.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getLastUsedNumber() {
            return native_getLastUsedNumber(this.nativeRef);
        }
        private native String native_getLastUsedNumber(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public long getCallerId() {
            return native_getCallerId(this.nativeRef);
        }
        private native long native_getCallerId(long _nativeRef);

        @Override
        public String getCallbackNumber() {
            return native_getCallbackNumber(this.nativeRef);
        }
        private native String native_getCallbackNumber(long _nativeRef);

        /**
         * Status and direction come back as Java enum values chosen by native code.
         */
        @Override
        public ECallStatus callStatus() {
            return native_callStatus(this.nativeRef);
        }
        private native ECallStatus native_callStatus(long _nativeRef);

        @Override
        public ECallDirection callDirection() {
            return native_callDirection(this.nativeRef);
        }
        private native ECallDirection native_callDirection(long _nativeRef);

        @Override
        public EContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }
        private native EContactType native_getContactType(long _nativeRef);

        /**
         * The paging flag is read live from native code on each call.
         */
        @Override
        public boolean isPagingCallLog() {
            return native_isPagingCallLog(this.nativeRef);
        }
        private native boolean native_isPagingCallLog(long _nativeRef);

        /**
         * Duration and start time are returned as raw longs; no unit conversion happens in Java.
         */
        @Override
        public long callDuration() {
            return native_callDuration(this.nativeRef);
        }
        private native long native_callDuration(long _nativeRef);

        @Override
        public long getCallStartTime() {
            return native_getCallStartTime(this.nativeRef);
        }
        private native long native_getCallStartTime(long _nativeRef);

        /**
         * Contact info and phone tag are objects returned by native code; the Java side adds no
         * null check.
         */
        @Override
        public IRcMessageContactInfo getFromCallerContactInfo() {
            return native_getFromCallerContactInfo(this.nativeRef);
        }
        private native IRcMessageContactInfo native_getFromCallerContactInfo(long _nativeRef);

        @Override
        public PhoneTagInfo getPhoneTag() {
            return native_getPhoneTag(this.nativeRef);
        }
        private native PhoneTagInfo native_getPhoneTag(long _nativeRef);
    }
}
