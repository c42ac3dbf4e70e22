/*
 * Queries, loads and sets whether tones are enabled for each EPlayTonesEvent. The nested CppProxy
 * sends every call, with its native handle, to a native method of matching name, and frees that
 * handle at most once, explicitly or on finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPlayTonesConfigureUiController {
    public abstract boolean isPlayTonesEnabled(EPlayTonesEvent ePlayTonesEvent);

    public abstract void loadPlayTonesConfig();

    public abstract void setPlayTones(EPlayTonesEvent ePlayTonesEvent, boolean enable);

    /**
     * Private proxy over one native object. Its private constructor keeps Java code outside
     * IPlayTonesConfigureUiController from creating it.
     */
    private static final class CppProxy extends IPlayTonesConfigureUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws a RuntimeException, so every proxy carries a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller reach nativeDestroy, so an explicit destroy and
            // a later finalize release the handle once in total.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isPlayTonesEnabled(EPlayTonesEvent ePlayTonesEvent) {
            // The enabled state is read from native code on each call, not cached, and is keyed by
            // the event passed in.
            return native_isPlayTonesEnabled(this.nativeRef, ePlayTonesEvent);
        }
        private native boolean native_isPlayTonesEnabled(long _nativeRef, EPlayTonesEvent ePlayTonesEvent);

        @Override
        public void loadPlayTonesConfig() {
            native_loadPlayTonesConfig(this.nativeRef);
        }
        private native void native_loadPlayTonesConfig(long _nativeRef);

        @Override
        public void setPlayTones(EPlayTonesEvent ePlayTonesEvent, boolean enable) {
            // The event and flag go to native code unchanged, and nothing is returned to confirm
            // the change.
            native_setPlayTones(this.nativeRef, ePlayTonesEvent, enable);
        }
        private native void native_setPlayTones(long _nativeRef, EPlayTonesEvent ePlayTonesEvent, boolean enable);
    }
}
