/*
 * Java face of a configuration object whose data lives in native code. The abstract class fixes
 * the accessors, and the private CppProxy subclass forwards each call, along with its stored
 * nativeRef, to a matching native method. Returned values, the ICE server list among them, come
 * straight from native code with no caching or checks in Java. The proxy's native object is
 * released at most once, either by an explicit _djinni_private_destroy call or by finalize when
 * the proxy is collected.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class XPeerConnectionConfig {
    public abstract Object getAdmitFailedAlertRes();

    public abstract Object getDefaultRoomNameRes();

    public abstract ArrayList<XIceServer> getIceServers();

    public abstract int getType();

    public abstract void joinBeforeHostTitleRes();

    public abstract void waitingRoomInMeetingTitleRes();

    public abstract Object waitingRoomTitleRes();

    public abstract Object getARGB_8888();

    public abstract Object getAppConfigProvider();

    public abstract Object getRGB_565();

    public abstract Object getMessageRes();

    public abstract Object getTitleRes();

    private static final class CppProxy extends XPeerConnectionConfig {
        /**
         * Handle to the native object; every accessor passes it as the first argument so the
         * native side knows which object to read.
         */
        private final long nativeRef;
        /**
         * Set on the first destroy so nativeDestroy runs at most once; getAndSet keeps this true
         * even when an explicit call races with finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused with a RuntimeException, so every proxy that exists carries
            // a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Lets a caller release the native object early; a second call, or the later finalize,
         * finds the flag already set and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Backstop for proxies never destroyed explicitly: it releases the native object, then
         * runs Object's own finalize.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object getAdmitFailedAlertRes() {
            return native_getAdmitFailedAlertRes(this.nativeRef);
        }
        private native Object native_getAdmitFailedAlertRes(long _nativeRef);

        @Override
        public Object getDefaultRoomNameRes() {
            return native_getDefaultRoomNameRes(this.nativeRef);
        }
        private native Object native_getDefaultRoomNameRes(long _nativeRef);

        /**
         * The list is whatever native_getIceServers returns; this Java method neither copies nor
         * filters it.
         */
        @Override
        public ArrayList<XIceServer> getIceServers() {
            return native_getIceServers(this.nativeRef);
        }
        private native ArrayList<XIceServer> native_getIceServers(long _nativeRef);

        @Override
        public int getType() {
            return native_getType(this.nativeRef);
        }
        private native int native_getType(long _nativeRef);

        @Override
        public void joinBeforeHostTitleRes() {
            native_joinBeforeHostTitleRes(this.nativeRef);
        }
        private native void native_joinBeforeHostTitleRes(long _nativeRef);

        @Override
        public void waitingRoomInMeetingTitleRes() {
            native_waitingRoomInMeetingTitleRes(this.nativeRef);
        }
        private native void native_waitingRoomInMeetingTitleRes(long _nativeRef);

        @Override
        public Object waitingRoomTitleRes() {
            return native_waitingRoomTitleRes(this.nativeRef);
        }
        private native Object native_waitingRoomTitleRes(long _nativeRef);

        @Override
        public Object getARGB_8888() {
            return native_getARGB_8888(this.nativeRef);
        }
        private native Object native_getARGB_8888(long _nativeRef);

        @Override
        public Object getAppConfigProvider() {
            return native_getAppConfigProvider(this.nativeRef);
        }
        private native Object native_getAppConfigProvider(long _nativeRef);

        @Override
        public Object getRGB_565() {
            return native_getRGB_565(this.nativeRef);
        }
        private native Object native_getRGB_565(long _nativeRef);

        @Override
        public Object getMessageRes() {
            return native_getMessageRes(this.nativeRef);
        }
        private native Object native_getMessageRes(long _nativeRef);

        @Override
        public Object getTitleRes() {
            return native_getTitleRes(this.nativeRef);
        }
        private native Object native_getTitleRes(long _nativeRef);
    }
}
