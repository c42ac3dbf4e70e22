/*
 * Controls a list of conversations through a native object. createInBralaNoListUiController builds
 * the controller from a live person id and a list delegate. getViewModel and getConversation hand
 * back further native-backed objects, and sendMessage pushes text to native code.
 * getPrivateConversations is static and needs no controller instance. The handle is freed at most
 * once, explicitly or by finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInBralaNoListUiController {
    public abstract IInBralaNoViewModel getViewModel();

    public abstract void sendMessage(String content);

    public abstract IInBralaNoConversation getConversation();

    /**
     * Static and takes no handle, so the result cannot depend on any single controller instance.
     * The returned ArrayList comes from native code.
     */
    public static java.util.ArrayList<IInBralaNoConversation> getPrivateConversations() {
        return CppProxy.getPrivateConversations();
    }

    public static IInBralaNoListUiController createInBralaNoListUiController(String livePersonId, IInBralaNoListDelegate inBralaNoListDelegate) {
        return CppProxy.createInBralaNoListUiController(livePersonId, inBralaNoListDelegate);
    }

    private static final class CppProxy extends IInBralaNoListUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IInBralaNoViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IInBralaNoViewModel native_getViewModel(long _nativeRef);

        @Override
        public void sendMessage(String content) {
            native_sendMessage(this.nativeRef, content);
        }
        private native void native_sendMessage(long _nativeRef, String content);

        @Override
        public IInBralaNoConversation getConversation() {
            return native_getConversation(this.nativeRef);
        }
        private native IInBralaNoConversation native_getConversation(long _nativeRef);

        public static native java.util.ArrayList<IInBralaNoConversation> getPrivateConversations();

        public static native IInBralaNoListUiController createInBralaNoListUiController(String livePersonId, IInBralaNoListDelegate inBralaNoListDelegate);
    }
}
