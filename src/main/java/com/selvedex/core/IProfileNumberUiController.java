/*
 * This is the Java face of a native-backed controller. The static create hands the delegate to a
 * native factory. Each instance method then forwards to a native function, passing the proxy's
 * stored handle. The proxy owns that handle and frees it at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IProfileNumberUiController {
    public abstract void onDestroy();
    public abstract String businessMobileNumber();

    public static IProfileNumberUiController create(IProfileNumberDelegate profileNumberDelegate) {
        return CppProxy.create(profileNumberDelegate);
    }

    private static final class CppProxy extends IProfileNumberUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release happen at most once. The first caller flips the flag
            // from false to true and frees the object. Any later call, including finalize after an
            // explicit release, sees true and skips.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IProfileNumberUiController create(IProfileNumberDelegate profileNumberDelegate);

        @Override
        public String businessMobileNumber() {
            return native_businessMobileNumber(this.nativeRef);
        }
        private native String native_businessMobileNumber(long _nativeRef);

        @Override
        public void onDestroy() {
            // onDestroy only forwards to native code and leaves the destroyed flag unset, so the
            // native object is still released later by _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
