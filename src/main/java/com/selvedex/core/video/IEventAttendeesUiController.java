/*
 * Drives an event's attendee list from Java while the work happens in native code. create(eventId)
 * returns a proxy bound to a native controller. setDelegate hands a Java IEventAttendeesDelegate
 * to that controller, and loadNAttendes, loadAllAttendees and sendInvitation start native work.
 * getViewModel returns the IEventAttendeesViewModel the list is read from. Nothing in Java calls
 * the delegate, so its calls come from the native side.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEventAttendeesUiController {
    public abstract void loadAllAttendees();

    /**
     * requestedCount goes to native code unchecked; zero or negative values are not filtered in
     * Java.
     */
    public abstract void loadNAttendes(int requestedCount);

    /**
     * ids is a plain Object, so the compiler does not check what collection or id type it holds.
     */
    public abstract void sendInvitation(Object ids, String text);

    public abstract void setDelegate(IEventAttendeesDelegate eventAttendeesDelegate);

    public abstract IEventAttendeesViewModel getViewModel();

    /**
     * Routes through the native CppProxy.create, which returns the controller's proxy; the proxy
     * constructor is private, so this factory is how Java code obtains one.
     */
    public static IEventAttendeesUiController create(String eventId) {
        return CppProxy.create(eventId);
    }

    private static final class CppProxy extends IEventAttendeesUiController {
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
        public void loadAllAttendees() {
            native_loadAllAttendees(this.nativeRef);
        }
        private native void native_loadAllAttendees(long _nativeRef);

        @Override
        public void loadNAttendes(int requestedCount) {
            native_loadNAttendes(this.nativeRef, requestedCount);
        }
        private native void native_loadNAttendes(long _nativeRef, int requestedCount);

        @Override
        public void sendInvitation(Object ids, String text) {
            native_sendInvitation(this.nativeRef, ids, text);
        }
        private native void native_sendInvitation(long _nativeRef, Object ids, String text);

        @Override
        public void setDelegate(IEventAttendeesDelegate eventAttendeesDelegate) {
            native_setDelegate(this.nativeRef, eventAttendeesDelegate);
        }
        private native void native_setDelegate(long _nativeRef, IEventAttendeesDelegate eventAttendeesDelegate);

        @Override
        public IEventAttendeesViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IEventAttendeesViewModel native_getViewModel(long _nativeRef);

        public static native IEventAttendeesUiController create(String eventId);
    }
}
