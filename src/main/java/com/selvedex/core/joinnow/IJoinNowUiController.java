/*
 * Exposes a controller for join-now events and locally stored join-now data whose operations all
 * run in native code. The static create call asks native code for an instance. The only
 * implementation in this file is the private CppProxy, which keeps a nonzero native handle and
 * passes it, followed by the caller's arguments unchanged, to a matching native method for each
 * abstract operation. That handle is the shared state: it is set once in the constructor and
 * released at most once through nativeDestroy, either by an explicit _djinni_private_destroy call
 * or from finalize.
 */
package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowUiController {
    /**
     * Returns whatever the native CppProxy.create builds for the given delegate. Callers only ever
     * hold the abstract type, so they never see or touch the native handle inside it.
     */
    public static IJoinNowUiController create(IJoinNowViewModelDelegate iJoinNowViewModelDelegate) {
        return CppProxy.create(iJoinNowViewModelDelegate);
    }

    /**
     * The data object and the callback go to native code as they are, with no Java-side check or
     * copy. Any use of the callback happens on the native side; the same holds for the update and
     * remove operations below.
     */
    public abstract void addJoinNowDataToLocal(XLocalJoinNowData xLocalJoinNowData, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

    public abstract void addMeetingId(String meetingId);

    public abstract void enterVideoTab();

    public abstract XLocalJoinNowData findJoinNowDataById(String id);

    /**
     * The count is the int the native side returns for this id. This class adds no default or
     * bounds of its own.
     */
    public abstract int getAttendeesCount(String gptId);

    public abstract IJoinNowEvent getCardViewEvent();

    /**
     * This lookup is keyed by conference id, room id and numeric event id. getEventByInstanceId
     * below takes a single instance id instead.
     */
    public abstract IJoinNowEvent getEvent(String conferenceId, String roomId, long eventId);

    public abstract IJoinNowEvent getEventByInstanceId(String instanceId);

    /**
     * The provider id, the meeting id and the numeric event id are passed alongside the id string,
     * so the native side gets everything it needs to identify the event in one call.
     */
    public abstract IJoinNowEvent getEventDetailForNotification(String gptId, String meetingId, long eventId, ECalendarProviderId eCalendarProviderId);

    public abstract IJoinNowViewModel getJoinNowViewModel();

    public abstract boolean hasCardViewEvent();

    public abstract boolean hasScheduledEvents();

    public abstract boolean isConnectCalendarClosed();

    public abstract void leftVideoTab();

    /**
     * The flag is passed straight to native code. Whether loading happens synchronously is decided
     * there, since this method returns nothing.
     */
    public abstract void loadAllEvents(boolean exceptForCallRecordings);

    public abstract void loadEvent(String gptId, String meetingId, long eventId, ECalendarProviderId eCalendarProviderId);

    /**
     * This is a separate operation from nativeDestroy. In CppProxy it does not set the destroyed
     * flag, so the handle itself is only released by _djinni_private_destroy or finalization.
     */
    public abstract void onDestroy();

    public abstract void parseOneEvent(IJoinNowEvent iJoinNowEvent);

    public abstract void refreshCalendarEventAlert();

    /**
     * Returns the native side's boolean verdict on whether a reload was performed or needed. This
     * layer does no reload logic of its own.
     */
    public abstract boolean reloadAllEventsIfNeeded();

    public abstract void removeLocalJoinNowData(String gpId, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

    public abstract void removeMeetingId(String meetingId);

    public abstract void setConnectCalendarClosed(boolean closed);

    public abstract void setDelegate(IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

    public abstract void setDisableRefresh(boolean disableRefresh);

    public abstract void setFilterOption(IJoinNowFilterOption iJoinNowFilterOption);

    /**
     * Both the event and the caller's shouldNotify flag are handed to native code, and its boolean
     * answer is returned unchanged.
     */
    public abstract boolean shouldShowNotification(IJoinNowEvent iJoinNowEvent, boolean shouldNotify);

    /**
     * Paired with stopUpdateEventsStatus. Each of the two only forwards to its own native method
     * and keeps no Java-side running flag, so calling either one twice is passed through as is.
     */
    public abstract void startUpdateEventsStatus();

    public abstract void stopUpdateEventsStatus();

    public abstract void updateJoinNowDataToLocal(XLocalJoinNowData xLocalJoinNowData, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

    /**
     * Private and final so that the only way to get one is through the static create, which is
     * native. The private constructor is reachable from native code but not from other Java
     * classes.
     */
    private static final class CppProxy extends IJoinNowUiController {
        /**
         * Atomic so that an explicit destroy and the finalizer, which can run on different
         * threads, still agree on a single release of the native object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Nonzero for the whole life of the proxy because the constructor rejects zero. It is
         * passed as the first argument to every native call below.
         */
        private final long nativeRef;

        public static native IJoinNowUiController create(IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

        /**
         * Releases the native object behind the handle. _djinni_private_destroy guards it so that
         * it runs at most once per proxy.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_addJoinNowDataToLocal(long nativeRef, XLocalJoinNowData xLocalJoinNowData, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

        private native void native_addMeetingId(long nativeRef, String meetingId);

        private native void native_enterVideoTab(long nativeRef);

        private native XLocalJoinNowData native_findJoinNowDataById(long nativeRef, String id);

        private native int native_getAttendeesCount(long nativeRef, String gptId);

        private native IJoinNowEvent native_getCardViewEvent(long nativeRef);

        private native IJoinNowEvent native_getEvent(long nativeRef, String conferenceId, String roomId, long eventId);

        private native IJoinNowEvent native_getEventByInstanceId(long nativeRef, String instanceId);

        private native IJoinNowEvent native_getEventDetailForNotification(long nativeRef, String gptId, String meetingId, long eventId, ECalendarProviderId eCalendarProviderId);

        private native IJoinNowViewModel native_getJoinNowViewModel(long nativeRef);

        private native boolean native_hasCardViewEvent(long nativeRef);

        private native boolean native_hasScheduledEvents(long nativeRef);

        private native boolean native_isConnectCalendarClosed(long nativeRef);

        private native void native_leftVideoTab(long nativeRef);

        private native void native_loadAllEvents(long nativeRef, boolean exceptForCallRecordings);

        private native void native_loadEvent(long nativeRef, String gptId, String meetingId, long eventId, ECalendarProviderId eCalendarProviderId);

        private native void native_onDestroy(long nativeRef);

        private native void native_parseOneEvent(long nativeRef, IJoinNowEvent iJoinNowEvent);

        private native void native_refreshCalendarEventAlert(long nativeRef);

        private native boolean native_reloadAllEventsIfNeeded(long nativeRef);

        private native void native_removeLocalJoinNowData(long nativeRef, String gpId, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

        private native void native_removeMeetingId(long nativeRef, String meetingId);

        private native void native_setConnectCalendarClosed(long nativeRef, boolean closed);

        private native void native_setDelegate(long nativeRef, IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

        private native void native_setDisableRefresh(long nativeRef, boolean disableRefresh);

        private native void native_setFilterOption(long nativeRef, IJoinNowFilterOption iJoinNowFilterOption);

        private native boolean native_shouldShowNotification(long nativeRef, IJoinNowEvent iJoinNowEvent, boolean shouldNotify);

        private native void native_startUpdateEventsStatus(long nativeRef);

        private native void native_stopUpdateEventsStatus(long nativeRef);

        private native void native_updateJoinNowDataToLocal(long nativeRef, XLocalJoinNowData xLocalJoinNowData, IJoinNowDataChangeCallBack iJoinNowDataChangeCallBack);

        /**
         * A zero handle means there is no native object. It is rejected with a RuntimeException
         * before the final field is assigned, so no proxy can exist with a zero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) returns the previous value. Only the first caller sees false and
         * releases the handle, and every later call sees true and does nothing. For example, an
         * explicit call followed by finalize produces exactly one nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Acts as a fallback release when the proxy is garbage collected without an explicit
         * destroy. The destroyed flag turns it into a no-op if the release already happened.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            // Runs after the native release so that the superclass finalization still takes place.
            super.finalize();
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public IJoinNowEvent getEvent(String conferenceId, String roomId, long eventId) {
            return native_getEvent(this.nativeRef, conferenceId, roomId, eventId);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public IJoinNowEvent getEventByInstanceId(String instanceId) {
            return native_getEventByInstanceId(this.nativeRef, instanceId);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public boolean hasCardViewEvent() {
            return native_hasCardViewEvent(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public boolean hasScheduledEvents() {
            return native_hasScheduledEvents(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public IJoinNowEvent getCardViewEvent() {
            return native_getCardViewEvent(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public XLocalJoinNowData findJoinNowDataById(String id) {
            return native_findJoinNowDataById(this.nativeRef, id);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void stopUpdateEventsStatus() {
            native_stopUpdateEventsStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void startUpdateEventsStatus() {
            native_startUpdateEventsStatus(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public IJoinNowEvent getEventDetailForNotification(String gptId, String meetingId, long eventId, ECalendarProviderId source) {
            return native_getEventDetailForNotification(this.nativeRef, gptId, meetingId, eventId, source);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void loadEvent(String gptId, String meetingId, long eventId, ECalendarProviderId source) {
            native_loadEvent(this.nativeRef, gptId, meetingId, eventId, source);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void parseOneEvent(IJoinNowEvent event) {
            native_parseOneEvent(this.nativeRef, event);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public IJoinNowViewModel getJoinNowViewModel() {
            return native_getJoinNowViewModel(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void loadAllEvents(boolean exceptForCallRecordings) {
            native_loadAllEvents(this.nativeRef, exceptForCallRecordings);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void setFilterOption(IJoinNowFilterOption filterOption) {
            native_setFilterOption(this.nativeRef, filterOption);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public boolean reloadAllEventsIfNeeded() {
            return native_reloadAllEventsIfNeeded(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public boolean isConnectCalendarClosed() {
            return native_isConnectCalendarClosed(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void setConnectCalendarClosed(boolean closed) {
            native_setConnectCalendarClosed(this.nativeRef, closed);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void setDelegate(IJoinNowViewModelDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void updateJoinNowDataToLocal(XLocalJoinNowData joinNowData, IJoinNowDataChangeCallBack callBack) {
            native_updateJoinNowDataToLocal(this.nativeRef, joinNowData, callBack);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void addJoinNowDataToLocal(XLocalJoinNowData joinNowData, IJoinNowDataChangeCallBack callBack) {
            native_addJoinNowDataToLocal(this.nativeRef, joinNowData, callBack);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void removeLocalJoinNowData(String gpId, IJoinNowDataChangeCallBack callBack) {
            native_removeLocalJoinNowData(this.nativeRef, gpId, callBack);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public boolean shouldShowNotification(IJoinNowEvent event, boolean shouldNotify) {
            return native_shouldShowNotification(this.nativeRef, event, shouldNotify);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void leftVideoTab() {
            native_leftVideoTab(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void enterVideoTab() {
            native_enterVideoTab(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void addMeetingId(String meetingId) {
            native_addMeetingId(this.nativeRef, meetingId);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void removeMeetingId(String meetingId) {
            native_removeMeetingId(this.nativeRef, meetingId);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public int getAttendeesCount(String gptId) {
            return native_getAttendeesCount(this.nativeRef, gptId);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void refreshCalendarEventAlert() {
            native_refreshCalendarEventAlert(this.nativeRef);
        }

        @Override // com.selvedex.core.joinnow.IJoinNowUiController
        public void setDisableRefresh(boolean disableRefresh) {
            native_setDisableRefresh(this.nativeRef, disableRefresh);
        }
    }
}
