/*
 * Controls meeting actions for the UI by forwarding every request to one native object. create()
 * obtains the controller from a native static method, and the private proxy passes its stored
 * handle as the first argument of each native call. Only getMeetingAlternativeHosts returns a
 * value. loadAllZoomEventImmediately takes no arguments, and every other method returns void and
 * hands a callback to native code along with its request. The handle is released once, through the
 * destroyed flag, on an explicit destroy or at finalization.
 */
package com.selvedex.core.video;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IZoomMeetingUiController {
    /**
     * Sends the meeting id and the callback to native code; the outcome is not a return value and
     * can only come through ICancelVideoMeetingCallback.
     */
    public abstract void cancelRcMeeting(String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback);

    /**
     * Synchronous: the list comes back directly from the native call, unlike
     * getMeetingAlternativeHostsForOtherPmi, which answers through a callback.
     */
    public abstract ArrayList<String> getMeetingAlternativeHosts(String meetingId);

    public abstract void getMeetingAlternativeHostsForOtherPmi(String meetingId, IGetMeetingAlternativeHostsCallback callback);

    /**
     * The extension id list goes to native code with the request; the result type, plus any ids
     * reported back in the callback's list, describe the outcome.
     */
    public abstract void updateMeetingAlternativeHosts(String meetingId, ArrayList<String> extensionIds, IUpdateMeetingAlternativeHostsCallback callback);

    /**
     * The display name travels with the meeting id; the start information comes back through
     * IGetStartZoomMeetingInfoCallback.
     */
    public abstract void getStartMeetingInfo(String meetingId, String displayName, IGetStartZoomMeetingInfoCallback getStartZoomMeetingInfoCallback);

    public abstract void loadAllZoomEventImmediately();

    public abstract void queryIxvaLorInfo(String meetingId, IQueryZoomIxvaLorInfoCallback queryZoomIxvaLorInfoCallback);

    /**
     * The three start variants differ only in what identifies the participants: one long person
     * id, a list of untyped objects, or nothing. All three report through the same
     * IStartZoomMeetingCallback.
     */
    public abstract void start1v1Meeting(long personId, IStartZoomMeetingCallback startZoomMeetingCallback);

    public abstract void startGroupMeeting(ArrayList<Object> arrayList, IStartZoomMeetingCallback startZoomMeetingCallback);

    public abstract void startMeeting(IStartZoomMeetingCallback startZoomMeetingCallback);

    /**
     * Static factory on the abstract type, so callers never refer to the proxy class; it defers to
     * the proxy's native create.
     */
    public static IZoomMeetingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IZoomMeetingUiController {
        /**
         * Native handle fixed at construction; every forwarding method passes it first so native
         * code can find its object.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true the first time the handle is released; it is never reset.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle with a RuntimeException, so a proxy is never built around a zero
         * handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) returns the previous value, so only the first caller, whether an
         * explicit call or finalize, reaches nativeDestroy. A second call sees true and does
         * nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * When the garbage collector finalizes a proxy that was never destroyed explicitly, this
         * releases the native handle. If the proxy was already destroyed, the flag makes the call
         * a no-op, and the superclass finalizer still runs.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<String> getMeetingAlternativeHosts(String meetingId) {
            // The native return value is handed back unchanged, so native code decides whether the
            // list is empty or null.
            return native_getMeetingAlternativeHosts(this.nativeRef, meetingId);
        }
        private native ArrayList<String> native_getMeetingAlternativeHosts(long _nativeRef, String meetingId);

        @Override
        public void getMeetingAlternativeHostsForOtherPmi(String meetingId, IGetMeetingAlternativeHostsCallback callback) {
            native_getMeetingAlternativeHostsForOtherPmi(this.nativeRef, meetingId, callback);
        }
        private native void native_getMeetingAlternativeHostsForOtherPmi(long _nativeRef, String meetingId, IGetMeetingAlternativeHostsCallback callback);

        @Override
        public void updateMeetingAlternativeHosts(String meetingId, ArrayList<String> extensionIds, IUpdateMeetingAlternativeHostsCallback callback) {
            native_updateMeetingAlternativeHosts(this.nativeRef, meetingId, extensionIds, callback);
        }
        private native void native_updateMeetingAlternativeHosts(long _nativeRef, String meetingId, ArrayList<String> extensionIds, IUpdateMeetingAlternativeHostsCallback callback);

        @Override
        public void cancelRcMeeting(String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback) {
            native_cancelRcMeeting(this.nativeRef, meetingId, cancelVideoMeetingCallback);
        }
        private native void native_cancelRcMeeting(long _nativeRef, String meetingId, ICancelVideoMeetingCallback cancelVideoMeetingCallback);

        @Override
        public void getStartMeetingInfo(String meetingId, String displayName, IGetStartZoomMeetingInfoCallback getStartZoomMeetingInfoCallback) {
            native_getStartMeetingInfo(this.nativeRef, meetingId, displayName, getStartZoomMeetingInfoCallback);
        }
        private native void native_getStartMeetingInfo(long _nativeRef, String meetingId, String displayName, IGetStartZoomMeetingInfoCallback getStartZoomMeetingInfoCallback);

        @Override
        public void loadAllZoomEventImmediately() {
            native_loadAllZoomEventImmediately(this.nativeRef);
        }
        private native void native_loadAllZoomEventImmediately(long _nativeRef);

        @Override
        public void queryIxvaLorInfo(String meetingId, IQueryZoomIxvaLorInfoCallback queryZoomIxvaLorInfoCallback) {
            native_queryIxvaLorInfo(this.nativeRef, meetingId, queryZoomIxvaLorInfoCallback);
        }
        private native void native_queryIxvaLorInfo(long _nativeRef, String meetingId, IQueryZoomIxvaLorInfoCallback queryZoomIxvaLorInfoCallback);

        @Override
        public void start1v1Meeting(long personId, IStartZoomMeetingCallback startZoomMeetingCallback) {
            native_start1v1Meeting(this.nativeRef, personId, startZoomMeetingCallback);
        }
        private native void native_start1v1Meeting(long _nativeRef, long personId, IStartZoomMeetingCallback startZoomMeetingCallback);

        @Override
        public void startGroupMeeting(ArrayList<Object> arrayList, IStartZoomMeetingCallback startZoomMeetingCallback) {
            // The list reaches native code typed as ArrayList<Object>, so nothing on the Java side
            // checks its element types.
            native_startGroupMeeting(this.nativeRef, arrayList, startZoomMeetingCallback);
        }
        private native void native_startGroupMeeting(long _nativeRef, ArrayList<Object> arrayList, IStartZoomMeetingCallback startZoomMeetingCallback);

        @Override
        public void startMeeting(IStartZoomMeetingCallback startZoomMeetingCallback) {
            native_startMeeting(this.nativeRef, startZoomMeetingCallback);
        }
        private native void native_startMeeting(long _nativeRef, IStartZoomMeetingCallback startZoomMeetingCallback);

        /**
         * Native static factory that supplies the controller returned by the outer create().
         */
        public static native IZoomMeetingUiController create();
    }
}
