/*
 * Reads user configuration values and sets one flag, each through a static native method on the
 * private CppProxy. getIsAskFirstTimeFlag and setIsAskFirstTimeFlag form a read/write pair whose
 * value lives only in native code, because the class has no fields of its own beyond the proxy's
 * handle.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UserConfigUtils {
    public static boolean getIsAskFirstTimeFlag() {
        return CppProxy.getIsAskFirstTimeFlag();
    }

    public static String getRcvPMI() {
        return CppProxy.getRcvPMI();
    }

    public static String getRcvPersonalRoomName() {
        return CppProxy.getRcvPersonalRoomName();
    }

    /**
     * Returns a long, unlike getRcvPMI, which returns a String.
     */
    public static long getZoomMeetingPMI() {
        return CppProxy.getZoomMeetingPMI();
    }

    public static boolean isGlipOn() {
        return CppProxy.isGlipOn();
    }

    public static void setIsAskFirstTimeFlag(boolean enabled) {
        CppProxy.setIsAskFirstTimeFlag(enabled);
    }

    private static final class CppProxy extends UserConfigUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so each proxy refers to a native object.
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

        public static native boolean getIsAskFirstTimeFlag();

        public static native String getRcvPMI();

        public static native String getRcvPersonalRoomName();

        public static native long getZoomMeetingPMI();

        public static native boolean isGlipOn();

        public static native void setIsAskFirstTimeFlag(boolean enabled);
    }
}
