/*
 * Answers breakout-room queries and triggers returnToMainRoom. The queries ask whether the current
 * room is a breakout room, whether breakout rooms are open, whether a return to the main room is
 * under way, and what two room names are. A nested proxy forwards every call with its stored
 * handle. The proxy caches nothing, so each answer reflects the native object at the moment of the
 * call.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IBreakoutRoomsUiController {
    /**
     * Typed as Object, so callers get no compile-time type for the result and must cast it.
     */
    public abstract Object returnToMainRoom();

    public abstract String getBreakoutRoomName();

    public abstract boolean isBreakoutRoom();

    public abstract boolean isBreakoutRoomsOpened();

    public abstract boolean isReturningToMain();

    public abstract String getNewRoomName();

    private static final class CppProxy extends IBreakoutRoomsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused up front with a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller releases the native object. Repeat calls and the finalizer then
            // skip the release.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object returnToMainRoom() {
            return native_returnToMainRoom(this.nativeRef);
        }
        private native Object native_returnToMainRoom(long _nativeRef);

        @Override
        public String getBreakoutRoomName() {
            return native_getBreakoutRoomName(this.nativeRef);
        }
        private native String native_getBreakoutRoomName(long _nativeRef);

        @Override
        public boolean isBreakoutRoom() {
            return native_isBreakoutRoom(this.nativeRef);
        }
        private native boolean native_isBreakoutRoom(long _nativeRef);

        @Override
        public boolean isBreakoutRoomsOpened() {
            return native_isBreakoutRoomsOpened(this.nativeRef);
        }
        private native boolean native_isBreakoutRoomsOpened(long _nativeRef);

        @Override
        public boolean isReturningToMain() {
            return native_isReturningToMain(this.nativeRef);
        }
        private native boolean native_isReturningToMain(long _nativeRef);

        @Override
        public String getNewRoomName() {
            return native_getNewRoomName(this.nativeRef);
        }
        private native String native_getNewRoomName(long _nativeRef);
    }
}
