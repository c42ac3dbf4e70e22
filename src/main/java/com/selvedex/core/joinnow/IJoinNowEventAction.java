/*
 * Exposes a meeting event action to Java as an abstract class whose getters return display and
 * execute info, an action type and meeting fields. The private nested subclass CppProxy does the
 * real work. It holds a handle to a native object and sends every getter to a matching native
 * method with that handle. Its destroy method and finalizer share one flag, so the native object
 * is released at most once.
 */
package com.selvedex.core.joinnow;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowEventAction {
    public abstract ArrayList<String> getActionDisplayInfo();

    public abstract ArrayList<String> getActionExecuteInfo();

    public abstract EJoinNowEventActionType getActionType();

    public abstract String getIxvalorPostfix();

    public abstract String getMeetingCode();

    public abstract String getMeetingPassword();

    public abstract String getMeetingToken();

    public abstract String getMeetingTypeName();

    public abstract String getOriginalMeetingURL();

    public abstract String getMeetingUUID();

    /**
     * The constructor is private and this class never calls it, so CppProxy objects can only be
     * built from native code or by reflection.
     */
    private static final class CppProxy extends IJoinNowEventAction {
        /**
         * Holds the handle of the native object. Every native call receives it as its first
         * argument.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy call. It is shared by
         * _djinni_private_destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at once, so a proxy never exists without a native object
            // behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value, so only the first caller sees false and frees
            // the native object. A later explicit call, or finalize after an explicit call, does
            // nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Frees the native object when the proxy is collected without an explicit destroy. The
            // flag stops it from being freed a second time.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<String> getActionDisplayInfo() {
            // Each override has the same shape: it passes nativeRef and any arguments to its
            // private native twin and returns that result unchanged.
            return native_getActionDisplayInfo(this.nativeRef);
        }
        private native ArrayList<String> native_getActionDisplayInfo(long _nativeRef);

        @Override
        public ArrayList<String> getActionExecuteInfo() {
            return native_getActionExecuteInfo(this.nativeRef);
        }
        private native ArrayList<String> native_getActionExecuteInfo(long _nativeRef);

        @Override
        public EJoinNowEventActionType getActionType() {
            return native_getActionType(this.nativeRef);
        }
        private native EJoinNowEventActionType native_getActionType(long _nativeRef);

        @Override
        public String getIxvalorPostfix() {
            return native_getIxvalorPostfix(this.nativeRef);
        }
        private native String native_getIxvalorPostfix(long _nativeRef);

        @Override
        public String getMeetingCode() {
            return native_getMeetingCode(this.nativeRef);
        }
        private native String native_getMeetingCode(long _nativeRef);

        @Override
        public String getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }
        private native String native_getMeetingPassword(long _nativeRef);

        @Override
        public String getMeetingToken() {
            return native_getMeetingToken(this.nativeRef);
        }
        private native String native_getMeetingToken(long _nativeRef);

        @Override
        public String getMeetingTypeName() {
            return native_getMeetingTypeName(this.nativeRef);
        }
        private native String native_getMeetingTypeName(long _nativeRef);

        @Override
        public String getOriginalMeetingURL() {
            return native_getOriginalMeetingURL(this.nativeRef);
        }
        private native String native_getOriginalMeetingURL(long _nativeRef);

        @Override
        public String getMeetingUUID() {
            return native_getMeetingUUID(this.nativeRef);
        }
        private native String native_getMeetingUUID(long _nativeRef);
    }
}
