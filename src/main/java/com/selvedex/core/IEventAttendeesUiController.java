package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Not really a UI controller
 * This controller provides the attendee list of an event
 */

public abstract class IEventAttendeesUiController {
    /**
     * Identifier of the controller
     *
     * @return the identifier
     */
    public abstract String getIdentifier();

    /**
     * Update the delegate, which will receive callbacks
     *
     * @param delegate - the subscriber delegate
     * @return no return value
     */
    public abstract void setDelegate(IEventAttendeesDelegate delegate);

    /**
     * Load all attendees of the event
     *
     * @return no return value
     */
    public abstract void loadAllAttendees();

    /**
     * Load attendees of the event, the max loaded attendee count is N
     *
     * @param count - the max count N
     * @return no return value
     */
    public abstract void loadNAttendes(int count);

    /**
     * Return the view model of the controller
     *
     * @return the view model
     * @sa IEventAttendeesViewModel
     */
    public abstract IEventAttendeesViewModel getViewModel();

    /**
     * Send invitation to new attendees
     *
     * @param attendeeIds - id list of new attendees
     * @param message     - message content to attendees
     * @return no return value
     */
    public abstract void sendInvitation(java.util.ArrayList<Long> attendeeIds, String message);

    /**
     * Proxy for the native attendees controller. Every method forwards to native code with
     * nativeRef and keeps no Java state.
     */
    private static final class CppProxy extends IEventAttendeesUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Refuses a zero handle, so no proxy is left without a native object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first getAndSet sees false, so the native object is released once, no
            // matter how many destroy calls or finalizer runs arrive.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object for owners that never call destroy, then runs the
            // superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getIdentifier() {
            return native_getIdentifier(this.nativeRef);
        }

        private native String native_getIdentifier(long _nativeRef);

        @Override
        public void setDelegate(IEventAttendeesDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        private native void native_setDelegate(long _nativeRef, IEventAttendeesDelegate delegate);

        @Override
        public void loadAllAttendees() {
            native_loadAllAttendees(this.nativeRef);
        }

        private native void native_loadAllAttendees(long _nativeRef);

        @Override
        public void loadNAttendes(int count) {
            // count goes to native code unchecked. Zero or negative values are not rejected here.
            native_loadNAttendes(this.nativeRef, count);
        }

        private native void native_loadNAttendes(long _nativeRef, int count);

        @Override
        public IEventAttendeesViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }

        private native IEventAttendeesViewModel native_getViewModel(long _nativeRef);

        @Override
        public void sendInvitation(ArrayList<Long> attendeeIds, String message) {
            // The id list is passed as given. Duplicates or null entries are not filtered on the
            // Java side.
            native_sendInvitation(this.nativeRef, attendeeIds, message);
        }

        private native void native_sendInvitation(long _nativeRef, ArrayList<Long> attendeeIds, String message);

        private native void nativeDestroy(long nativeRef);
    }
}
