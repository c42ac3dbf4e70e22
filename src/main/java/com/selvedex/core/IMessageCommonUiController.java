/*
 * Controller whose work runs in native code. create passes a message delegate to native code and
 * returns a proxy. start, cleanup and loadGroup are forwarded with the proxy's handle, and
 * loadGroup answers through the callback it is given rather than through a return value. The proxy
 * frees its native object at most once, on an explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMessageCommonUiController {
    public abstract void loadGroup(long groupId, IMessageCommonUiControllerCallback callback);
    public abstract void cleanup();
    public abstract void start();

    /**
     * Factory entry point. The static native create in CppProxy builds the object, and the proxy
     * constructor is private, so outside code cannot construct a proxy directly.
     */
    public static IMessageCommonUiController create(IMessageCommonDelegate messageCommonDelegate) {
        return CppProxy.create(messageCommonDelegate);
    }

    private static final class CppProxy extends IMessageCommonUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call frees the native controller. cleanup is a separate native call
            // and does not set this flag.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMessageCommonUiController create(IMessageCommonDelegate messageCommonDelegate);

        @Override
        public void start() {
            native_start(this.nativeRef);
        }
        private native void native_start(long _nativeRef);

        @Override
        public void cleanup() {
            native_cleanup(this.nativeRef);
        }
        private native void native_cleanup(long _nativeRef);

        @Override
        public void loadGroup(long groupId, IMessageCommonUiControllerCallback callback) {
            // Has no return value. The outcome, a success flag and the updated group, arrives
            // through the callback's onLoadGroupUpdate.
            native_loadGroup(this.nativeRef, groupId, callback);
        }
        private native void native_loadGroup(long _nativeRef, long groupId, IMessageCommonUiControllerCallback callback);
    }
}
