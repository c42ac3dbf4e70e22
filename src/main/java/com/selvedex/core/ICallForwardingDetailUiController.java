/*
 * Controller for viewing and editing one forwarding-number rule, backed by native code through an
 * opaque handle. A screen can load a rule by id, ask whether a rule's name or number changed, and
 * then add, update or delete it. Each write reports its status through
 * ICallForwardingActionCallback rather than through a return value. create takes no delegate, so
 * results reach the caller only through those callbacks and the synchronous getters. onDestroy is
 * a native lifecycle call and is separate from releasing the handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICallForwardingDetailUiController {
    public abstract void onDestroy();
    /**
     * A separate check from isForwardingNumberChanged; the comparison itself is done natively on
     * the rule passed in.
     */
    public abstract boolean isForwardingNumberNameChanged(IForwardingNumberRule forwardingNumberRule);
    public abstract boolean isForwardingNumberChanged(IForwardingNumberRule forwardingNumberRule);
    /**
     * The Java side adds no not-found handling; what comes back for an unknown id is decided
     * natively.
     */
    public abstract IForwardingNumberRule getForwardingNumberRuleById(long id);
    /**
     * Void: the outcome reaches the caller through the callback argument, whose methods each carry
     * an ECallForwardingActionStatus.
     */
    public abstract void addForwardingNumber(IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback);

    public static ICallForwardingDetailUiController create() {
        return CppProxy.create();
    }

    /**
     * Takes the whole rule and the same callback type as add, so both writes report in the same
     * way.
     */
    public abstract void updateForwardingNumber(IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback);

    /**
     * Deletion is by id only, unlike add and update, which take the whole rule.
     */
    public abstract void deleteForwardingNumber(long id, ICallForwardingActionCallback callForwardingActionCallback);

    private static final class CppProxy extends ICallForwardingDetailUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first caller to flip the atomic flag reaches nativeDestroy, whether that
            // caller is an explicit call or the finalizer.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICallForwardingDetailUiController create();

        @Override
        public void addForwardingNumber(IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback) {
            native_addForwardingNumber(this.nativeRef, forwardingNumberRule, callForwardingActionCallback);
        }
        private native void native_addForwardingNumber(long _nativeRef, IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback);

        @Override
        public IForwardingNumberRule getForwardingNumberRuleById(long id) {
            return native_getForwardingNumberRuleById(this.nativeRef, id);
        }
        private native IForwardingNumberRule native_getForwardingNumberRuleById(long _nativeRef, long id);

        @Override
        public boolean isForwardingNumberChanged(IForwardingNumberRule forwardingNumberRule) {
            return native_isForwardingNumberChanged(this.nativeRef, forwardingNumberRule);
        }
        private native boolean native_isForwardingNumberChanged(long _nativeRef, IForwardingNumberRule forwardingNumberRule);

        @Override
        public boolean isForwardingNumberNameChanged(IForwardingNumberRule forwardingNumberRule) {
            return native_isForwardingNumberNameChanged(this.nativeRef, forwardingNumberRule);
        }
        private native boolean native_isForwardingNumberNameChanged(long _nativeRef, IForwardingNumberRule forwardingNumberRule);

        @Override
        public void onDestroy() {
            // Forwards a lifecycle call to native code but neither sets the destroyed flag nor
            // releases the handle; that still happens in _djinni_private_destroy or on
            // finalization.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void updateForwardingNumber(IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback) {
            native_updateForwardingNumber(this.nativeRef, forwardingNumberRule, callForwardingActionCallback);
        }
        private native void native_updateForwardingNumber(long _nativeRef, IForwardingNumberRule forwardingNumberRule, ICallForwardingActionCallback callForwardingActionCallback);

        @Override
        public void deleteForwardingNumber(long id, ICallForwardingActionCallback callForwardingActionCallback) {
            native_deleteForwardingNumber(this.nativeRef, id, callForwardingActionCallback);
        }
        private native void native_deleteForwardingNumber(long _nativeRef, long id, ICallForwardingActionCallback callForwardingActionCallback);
    }
}
