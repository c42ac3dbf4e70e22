/*
 * Describes one voicemail greeting through read-only accessors over a native record: its greeting
 * type, a string id, its text, and its local and content URLs. CppProxy forwards each getter with
 * the native handle, so every call reads native state and Java caches nothing. It frees the handle
 * once, explicitly or at finalization. Instances pass between the greeting view model, which
 * returns them, and the greeting controller's downloadFile, which takes one back.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IXGreetingModel {

    public abstract EVoicemailGreetingType getType();

    /**
     * The id is a String here, unlike the long ids of IVoicemail. setGreetingType in the settings
     * controller also takes its greeting id as a String.
     */
    public abstract String getId();

    public abstract String getText();

    public abstract String getLocalUrl();

    public abstract String getContentUrl();

    private static final class CppProxy extends IXGreetingModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EVoicemailGreetingType getType() {
            return native_getType(this.nativeRef);
        }
        private native EVoicemailGreetingType native_getType(long _nativeRef);

        @Override
        public String getId() {
            return native_getId(this.nativeRef);
        }
        private native String native_getId(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        @Override
        public String getLocalUrl() {
            return native_getLocalUrl(this.nativeRef);
        }
        private native String native_getLocalUrl(long _nativeRef);

        @Override
        public String getContentUrl() {
            return native_getContentUrl(this.nativeRef);
        }
        private native String native_getContentUrl(long _nativeRef);
    }
}
