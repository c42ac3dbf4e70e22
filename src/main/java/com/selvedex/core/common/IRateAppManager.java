/*
 * Wraps a native rate-app manager obtained through getRateAppManager. shouldShowRateApp and
 * isTodaySatisfyDaysAfterInstall return whatever the native side answers. alreadyShowRateApp,
 * remindMeLater, loveIt and couldBeBetter pass events to it and return nothing. All decision state
 * lives behind the native handle; the Java proxy keeps only that handle and a release flag.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRateAppManager {
    public abstract void alreadyShowRateApp();

    public abstract void remindMeLater();

    public abstract boolean isTodaySatisfyDaysAfterInstall();

    public abstract void loveIt();

    public abstract void couldBeBetter();

    public abstract boolean shouldShowRateApp();

    /**
     * Returns a proxy built by native code; whether repeated calls share one native object is
     * decided there.
     */
    public static IRateAppManager getRateAppManager() {
        return CppProxy.getRateAppManager();
    }

    private static final class CppProxy extends IRateAppManager {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException rather than stored.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Release is guarded so that nativeDestroy runs once, even if both this method and
         * finalize run.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRateAppManager getRateAppManager();

        @Override
        public boolean shouldShowRateApp() {
            return native_shouldShowRateApp(this.nativeRef);
        }
        private native boolean native_shouldShowRateApp(long _nativeRef);

        @Override
        public void couldBeBetter() {
            native_couldBeBetter(this.nativeRef);
        }
        private native void native_couldBeBetter(long _nativeRef);

        @Override
        public void loveIt() {
            native_loveIt(this.nativeRef);
        }
        private native void native_loveIt(long _nativeRef);

        @Override
        public boolean isTodaySatisfyDaysAfterInstall() {
            return native_isTodaySatisfyDaysAfterInstall(this.nativeRef);
        }
        private native boolean native_isTodaySatisfyDaysAfterInstall(long _nativeRef);

        @Override
        public void remindMeLater() {
            native_remindMeLater(this.nativeRef);
        }
        private native void native_remindMeLater(long _nativeRef);

        @Override
        public void alreadyShowRateApp() {
            native_alreadyShowRateApp(this.nativeRef);
        }
        private native void native_alreadyShowRateApp(long _nativeRef);
    }
}
