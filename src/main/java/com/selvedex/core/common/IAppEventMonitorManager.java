/*
 * Reports screen entries and exits, and the start and stop of events, to a native monitor.
 * getAppEventMonitorManager asks native code for the instance. The private CppProxy then forwards
 * each of the four calls, with its stored handle, to a matching JNI method. The Java side tracks
 * no open screens or events, so pairing enter with exit and start with stop is left to callers and
 * native code.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAppEventMonitorManager {
    public abstract void enterScreen(EAppScreenType eAppScreenType);

    public abstract void exitScreen(EAppScreenType eAppScreenType);

    public abstract void startEvent(EAppEventType eAppEventType);

    public abstract void stopEvent(EAppEventType eAppEventType);

    /**
     * The native static getter decides whether repeated calls return one shared object; this
     * method only delegates to it.
     */
    public static IAppEventMonitorManager getAppEventMonitorManager() {
        return CppProxy.getAppEventMonitorManager();
    }

    private static final class CppProxy extends IAppEventMonitorManager {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Nothing in Java calls this private constructor, so proxies come from native code. A
            // zero handle is refused, so every forwarded call carries a nonzero native reference.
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
        public void enterScreen(EAppScreenType eAppScreenType) {
            native_enterScreen(this.nativeRef, eAppScreenType);
        }
        private native void native_enterScreen(long _nativeRef, EAppScreenType eAppScreenType);

        @Override
        public void exitScreen(EAppScreenType eAppScreenType) {
            native_exitScreen(this.nativeRef, eAppScreenType);
        }
        private native void native_exitScreen(long _nativeRef, EAppScreenType eAppScreenType);

        @Override
        public void startEvent(EAppEventType eAppEventType) {
            native_startEvent(this.nativeRef, eAppEventType);
        }
        private native void native_startEvent(long _nativeRef, EAppEventType eAppEventType);

        @Override
        public void stopEvent(EAppEventType eAppEventType) {
            native_stopEvent(this.nativeRef, eAppEventType);
        }
        private native void native_stopEvent(long _nativeRef, EAppEventType eAppEventType);

        public static native IAppEventMonitorManager getAppEventMonitorManager();
    }
}
