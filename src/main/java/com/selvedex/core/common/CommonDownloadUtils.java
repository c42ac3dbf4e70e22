/*
 * Handles download URLs by forwarding each static call to a static native on the private CppProxy:
 * it formats the URL, looks up the token and reports the token kind. The four calls are
 * independent, and no state passes between them in Java, so each one takes the URL afresh.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CommonDownloadUtils {

    /**
     * Returns the native formatting of the URL; the caller's string is left as it was, since Java
     * strings are immutable.
     */
    public static String formatDownloadUrl(String downloadUrl) {
        return CppProxy.formatDownloadUrl(downloadUrl);
    }

    public static String getDownloadTokenByUrl(String url) {
        return CppProxy.getDownloadTokenByUrl(url);
    }

    /**
     * Token kind comes back as a TokenType enum reference, not a primitive, so unlike the boolean
     * query below it can be null.
     */
    public static TokenType getDownloadTokenTypeByUrl(String url) {
        return CppProxy.getDownloadTokenTypeByUrl(url);
    }

    public static boolean isDownloadNeedGlipToken(String downloadUrl) {
        return CppProxy.isDownloadNeedGlipToken(downloadUrl);
    }

    private static final class CppProxy extends CommonDownloadUtils {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Rejecting a zero handle here means a constructed proxy never holds zero, so
            // nativeDestroy is never handed zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        public static native String formatDownloadUrl(String downloadUrl);

        public static native String getDownloadTokenByUrl(String url);

        public static native TokenType getDownloadTokenTypeByUrl(String url);

        public static native boolean isDownloadNeedGlipToken(String downloadUrl);

        private native void nativeDestroy(long nativeRef);

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

    }
}
