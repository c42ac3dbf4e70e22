/*
 * Lets Java read and change join-now settings, namely the alert time and which calendar sources
 * are unchecked, through an abstract type implemented by a private proxy over a native handle.
 * Each proxy method forwards its arguments with the handle to a native method and returns its
 * result directly. The setters and getters share whatever state the native object keeps, not any
 * Java field.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowSettingsUiController {
    public abstract EJoinNowAlertTime getAlertTime();

    public abstract void setAlertTime(EJoinNowAlertTime joinNowAlertTime);

    public abstract ArrayList<String> getUncheckedCalendarSources();

    public abstract void uncheckCalendarSources(ArrayList<String> sourceIds);

    public abstract boolean hasAnyCalendarSourceSelected(ArrayList<String> sourceIds);

    /**
     * Uses the same handle, zero check and once-only release as the other native proxies in this
     * package; only the forwarded calls differ.
     */
    private static final class CppProxy extends IJoinNowSettingsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) {
                nativeDestroy(nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EJoinNowAlertTime getAlertTime() {
            return native_getAlertTime(nativeRef);
        }

        private native EJoinNowAlertTime native_getAlertTime(long nativeRef);

        @Override
        public void setAlertTime(EJoinNowAlertTime joinNowAlertTime) {
            native_setAlertTime(nativeRef, joinNowAlertTime);
        }

        private native void native_setAlertTime(long nativeRef,
                                                EJoinNowAlertTime joinNowAlertTime);

        @Override
        public ArrayList<String> getUncheckedCalendarSources() {
            return native_getUncheckedCalendarSources(nativeRef);
        }

        private native ArrayList<String> native_getUncheckedCalendarSources(long nativeRef);

        @Override
        public void uncheckCalendarSources(ArrayList<String> sourceIds) {
            // The list is passed to native code in one call; nothing here filters empty or
            // duplicate ids, so any such handling is up to the native side.
            native_uncheckCalendarSources(nativeRef, sourceIds);
        }

        private native void native_uncheckCalendarSources(long nativeRef,
                                                          ArrayList<String> sourceIds);

        @Override
        public boolean hasAnyCalendarSourceSelected(ArrayList<String> sourceIds) {
            // Answers from native state for the given source ids; the Java side adds no default
            // for a null or empty list.
            return native_hasAnyCalendarSourceSelected(nativeRef, sourceIds);
        }

        private native boolean native_hasAnyCalendarSourceSelected(long nativeRef,
                                                                   ArrayList<String> sourceIds);
    }
}
