/*
 * Converts Markdown text to an HTML string through native code. create builds a native renderer,
 * and renderToHtml passes the proxy's handle and the input text across and returns the native
 * result unchanged. The handle is freed at most once, either explicitly or from the finalizer.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMarkdownRender {
    public abstract String renderToHtml(String text);

    public static IMarkdownRender create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IMarkdownRender {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws here, so renderToHtml is only reached with a native renderer
            // behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag lets exactly one of the explicit call and the finalizer free the
            // renderer.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMarkdownRender create();

        @Override
        public String renderToHtml(String text) {
            return native_renderToHtml(this.nativeRef, text);
        }
        private native String native_renderToHtml(long _nativeRef, String text);
    }
}
