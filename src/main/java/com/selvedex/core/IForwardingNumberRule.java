/*
 * Models a forwarding rule held in native code, with an id, a mode, a ring count, an active flag,
 * a deletable flag and a list of IForwardNumberViewModel entries. createForwardingNumberRule
 * builds a fresh rule natively. setRingCount, setActiveStatus and addForwardingNumber change the
 * rule, and the getters read it back through the same handle. The proxy frees that handle once,
 * through an explicit destroy or at finalization.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IForwardingNumberRule {

    /**
     * No arguments are passed, so id, mode, ring count and the other starting values all come from
     * native code.
     */
    public static IForwardingNumberRule createForwardingNumberRule() {
        return CppProxy.createForwardingNumberRule();
    }

    public abstract long getId();

    public abstract EForwardingRuleMode getForwardingRuleMode();

    public abstract long getRingCount();

    public abstract void setRingCount(long ringCount);

    public abstract boolean getActiveStatus();

    public abstract void setActiveStatus(boolean activeStatus);

    public abstract boolean canDelete();

    public abstract ArrayList<IForwardNumberViewModel> getForwardingNumbers();

    public abstract void addForwardingNumber(IForwardNumberViewModel forwardNumber);

    private static final class CppProxy extends IForwardingNumberRule {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so each rule proxy holds a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller sees false from getAndSet and calls nativeDestroy; every later
            // caller sees true and skips it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Runs the guarded destroy before super.finalize, so collection after an explicit
            // destroy does not release the handle again.
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IForwardingNumberRule createForwardingNumberRule();

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public EForwardingRuleMode getForwardingRuleMode() {
            return native_getForwardingRuleMode(this.nativeRef);
        }
        private native EForwardingRuleMode native_getForwardingRuleMode(long _nativeRef);

        @Override
        public long getRingCount() {
            return native_getRingCount(this.nativeRef);
        }
        private native long native_getRingCount(long _nativeRef);

        /**
         * The full long is forwarded with no Java-side range check; getRingCount reads the stored
         * value back from native code.
         */
        @Override
        public void setRingCount(long ringCount) {
            native_setRingCount(this.nativeRef, ringCount);
        }
        private native void native_setRingCount(long _nativeRef, long ringCount);

        @Override
        public boolean getActiveStatus() {
            return native_getActiveStatus(this.nativeRef);
        }
        private native boolean native_getActiveStatus(long _nativeRef);

        @Override
        public void setActiveStatus(boolean activeStatus) {
            native_setActiveStatus(this.nativeRef, activeStatus);
        }
        private native void native_setActiveStatus(long _nativeRef, boolean activeStatus);

        /**
         * The answer comes entirely from native code; the proxy keeps no state beyond its handle
         * and flag.
         */
        @Override
        public boolean canDelete() {
            return native_canDelete(this.nativeRef);
        }
        private native boolean native_canDelete(long _nativeRef);

        /**
         * Reads the list from native code on each call; new entries go through
         * addForwardingNumber, which hands them to the native rule.
         */
        @Override
        public ArrayList<IForwardNumberViewModel> getForwardingNumbers() {
            return native_getForwardingNumbers(this.nativeRef);
        }
        private native ArrayList<IForwardNumberViewModel> native_getForwardingNumbers(long _nativeRef);

        @Override
        public void addForwardingNumber(IForwardNumberViewModel forwardNumber) {
            native_addForwardingNumber(this.nativeRef, forwardNumber);
        }
        private native void native_addForwardingNumber(long _nativeRef, IForwardNumberViewModel forwardNumber);
    }
}
