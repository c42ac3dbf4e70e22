/*
 * Links events to groups through a native controller made by the no-argument create. It reads a
 * group id for an event identifier, links an event id to a group id with a callback, and fetches
 * suggestions from a title and a list of emails. CppProxy sends each call to native code with its
 * handle. onDestroy is separate from _djinni_private_destroy and finalize, and only those two free
 * the handle.
 */
package com.selvedex.core.joinnow;

import com.selvedex.core.IAssociateSuggestionsViewModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMeetingAssociateController {
    /**
     * Takes a plain Object, which goes to native code without any type check in Java.
     */
    public abstract long getGroupId(Object eventIdentifier);

    /**
     * Returns void; the outcome reaches the given IMeetingAssociateCallback instead. Its
     * parameters match the eventId and groupId passed here.
     */
    public abstract void link(String eventId, long groupId, IMeetingAssociateCallback meetingAssociateCallback);

    public abstract void onDestroy();

    /**
     * The title and email list go through as they are. The native side builds the returned
     * IAssociateSuggestionsViewModel.
     */
    public abstract IAssociateSuggestionsViewModel getSuggestions(String eventTitle, ArrayList<String> emails);

    public static IMeetingAssociateController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IMeetingAssociateController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Stops a proxy from being built around a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller frees the native object and the flag makes every later call a
            // no-op.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getGroupId(Object eventIdentifier) {
            return native_getGroupId(this.nativeRef, eventIdentifier);
        }
        private native long native_getGroupId(long _nativeRef, Object eventIdentifier);

        @Override
        public void link(String eventId, long groupId, IMeetingAssociateCallback meetingAssociateCallback) {
            native_link(this.nativeRef, eventId, groupId, meetingAssociateCallback);
        }
        private native void native_link(long _nativeRef, String eventId, long groupId, IMeetingAssociateCallback meetingAssociateCallback);

        @Override
        public void onDestroy() {
            // Reaches the native object but leaves the destroyed flag unset and the handle alive.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IAssociateSuggestionsViewModel getSuggestions(String eventTitle, ArrayList<String> emails) {
            return native_getSuggestions(this.nativeRef, eventTitle, emails);
        }
        private native IAssociateSuggestionsViewModel native_getSuggestions(long _nativeRef, String eventTitle, ArrayList<String> emails);

        public static native IMeetingAssociateController create();
    }
}
