/*
 * Exposes one join-now event action to Java as an abstract type whose accessors are all
 * implemented by a private proxy over a native object. The proxy holds a native handle as a long
 * and passes it as the first argument to a matching private native method for each call. It
 * returns that method's result unchanged, so the action type, meeting fields, display and execute
 * lists and URL scheme all come from native code. The handle is released at most once, either by
 * an explicit destroy call or by the finalizer.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowEventAction {
    public abstract EJoinNowEventActionType getActionType();

    public abstract String getActionName();

    public abstract String getOriginalMeetingURL();

    public abstract String getMeetingAppName();

    public abstract String getMeetingCode();

    public abstract String getMeetingTypeName();

    public abstract String getMeetingPassword();

    public abstract String getMeetingToken();

    public abstract String getIxvalorPostfix();

    public abstract String getMeetingUUID();

    public abstract ArrayList<String> getActionDisplayInfo();

    public abstract ArrayList<String> getActionExecuteInfo();

    /**
     * @param meetingCode The meeting code;
     * @param ixvaLorPostfix The ixvalor postfix;
     * @return The right ixvalor URL scheme;
     */
    public abstract String getIxvalorURLScheme(String meetingCode, String ixvaLorPostfix);

    /**
     * Bridges each abstract accessor to native code and holds no Java-side copy of any meeting
     * field, so every call crosses into native code and nothing is cached here.
     */
    private static final class CppProxy extends IJoinNowEventAction {
        /**
         * Native handle fixed at construction; zero is rejected, so every forwarded call receives
         * the non-zero value given to the constructor.
         */
        private final long nativeRef;
        /**
         * Guards the one-time release of nativeRef; it starts false and only
         * _djinni_private_destroy sets it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot create a proxy; a zero handle fails fast
         * with a RuntimeException instead of being stored.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * compareAndSet flips destroyed from false to true for exactly one caller, so
         * nativeDestroy runs once even if this is called from several threads or again from
         * finalize; later calls return without effect.
         */
        public void _djinni_private_destroy() {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Releases the native object when the garbage collector finalizes the proxy, covering the
         * case where no explicit destroy call was made; the destroyed flag keeps this from freeing
         * it a second time.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EJoinNowEventActionType getActionType() {
            return native_getActionType(nativeRef);
        }

        private native EJoinNowEventActionType native_getActionType(long nativeRef);

        @Override
        public String getActionName() {
            return native_getActionName(nativeRef);
        }

        private native String native_getActionName(long nativeRef);

        @Override
        public String getMeetingAppName() {
            return native_getMeetingAppName(nativeRef);
        }

        private native String native_getMeetingAppName(long nativeRef);

        @Override
        public String getIxvalorPostfix() {
            return native_getIxvalorPostfix(nativeRef);
        }

        private native String native_getIxvalorPostfix(long nativeRef);

        @Override
        public String getMeetingCode() {
            return native_getMeetingCode(nativeRef);
        }

        private native String native_getMeetingCode(long nativeRef);

        @Override
        public String getMeetingTypeName() {
            return native_getMeetingTypeName(nativeRef);
        }

        private native String native_getMeetingTypeName(long nativeRef);

        @Override
        public String getMeetingPassword() {
            return native_getMeetingPassword(nativeRef);
        }

        private native String native_getMeetingPassword(long nativeRef);

        @Override
        public String getMeetingToken() {
            return native_getMeetingToken(nativeRef);
        }

        private native String native_getMeetingToken(long nativeRef);

        @Override
        public String getOriginalMeetingURL() {
            return native_getOriginalMeetingURL(nativeRef);
        }

        private native String native_getOriginalMeetingURL(long nativeRef);

        @Override
        public ArrayList<String> getActionDisplayInfo() {
            return native_getActionDisplayInfo(nativeRef);
        }

        private native ArrayList<String> native_getActionDisplayInfo(long nativeRef);

        @Override
        public ArrayList<String> getActionExecuteInfo() {
            return native_getActionExecuteInfo(nativeRef);
        }

        private native ArrayList<String> native_getActionExecuteInfo(long nativeRef);

        @Override
        public String getIxvalorURLScheme(String meetingCode, String ixvaLorPostfix) {
            // Arguments are passed through unchanged; this call does not read getMeetingCode or
            // getIxvalorPostfix itself.
            return native_getIxvalorURLScheme(nativeRef, meetingCode, ixvaLorPostfix);
        }

        private native String native_getIxvalorURLScheme(long nativeRef, String meetingCode, String ixvaLorPostfix);

        @Override
        public String getMeetingUUID() {
            return native_getMeetingUUID(nativeRef);
        }

        private native String native_getMeetingUUID(long nativeRef);
    }
}
