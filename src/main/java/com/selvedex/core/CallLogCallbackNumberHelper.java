/*
 * Computes callback numbers for call log entries through three static lookups, each forwarding its
 * arguments unchanged to a static native method on the private CppProxy. These static calls need
 * no CppProxy instance. Any instance wraps a nonzero native handle, and its destroy logic frees
 * that handle at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CallLogCallbackNumberHelper
{
    public static String getCallRecordActualCallbackNumber(ICallRecord callRecord)
    {
        return CallLogCallbackNumberHelper.CppProxy.getCallRecordActualCallbackNumber(callRecord);
    }

    /**
     * isAdminCallLog goes to the native lookup unchanged together with the item.
     */
    public static String getRcCompanyCallActualCallbackNumber(IItemRcCompanyCall item, boolean isAdminCallLog)
    {
        return CallLogCallbackNumberHelper.CppProxy.getRcCompanyCallActualCallbackNumber(item, isAdminCallLog);
    }

    public static String getRcCompanyCallListCallbackNumber(IItemRcCompanyCall item)
    {
        return CallLogCallbackNumberHelper.CppProxy.getRcCompanyCallListCallbackNumber(item);
    }

    /**
     * Both the class and its constructor are private, so no other Java class can construct it.
     */
    private static final class CppProxy extends CallLogCallbackNumberHelper
    {
        private final long nativeRef;

        /**
         * Records whether the native handle was released, so an explicit destroy followed by
         * finalize frees it only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so a constructed proxy never holds zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet is atomic, so only the first caller sees false and calls nativeDestroy,
            // even with concurrent callers.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the handle at garbage collection if no explicit destroy happened, then runs the
         * inherited finalizer.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String getCallRecordActualCallbackNumber(ICallRecord callRecord);

        public static native String getRcCompanyCallActualCallbackNumber(IItemRcCompanyCall item, boolean isAdminCallLog);

        public static native String getRcCompanyCallListCallbackNumber(IItemRcCompanyCall item);
    }
}
