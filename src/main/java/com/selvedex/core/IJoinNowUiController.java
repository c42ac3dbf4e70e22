/*
 * Drives the join-now event list from Java: loading and reloading events, deciding on
 * notifications, tracking meeting ids, querying attendees and looking up single events. All of
 * this goes through an abstract type implemented by a private proxy over a native handle. Each
 * proxy method passes the handle and its arguments straight to a matching native method and
 * returns that result, so the view model, delegate, events and contacts all come from or go to
 * native code. The proxy has no fields besides the handle and a flag, so state such as the
 * delegate and added meeting ids can only live in the native object, shared by every call on the
 * same proxy.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowUiController {
    public abstract IJoinNowViewModel getJoinNowViewModel();

    public abstract void loadAllEvents(boolean checkNetwork);

    public abstract void parseOneEvent(IJoinNowEvent iJoinNowEvent);

    public abstract boolean shouldShowNotification(IJoinNowEvent iJoinNowEvent,
                                                   boolean isShowingJoinNowToast);

    public abstract boolean reloadAllEventsIfNeeded();

    public abstract void onDestroy();

    public abstract void startUpdateEventsStatus();

    public abstract void stopUpdateEventsStatus();

    public abstract void refreshCalendarEventAlert();

    public abstract void addMeetingId(String meetingId);

    public abstract void removeMeetingId(String meetingId);

    public abstract void setDelegate(IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

    public abstract boolean hasScheduledEvents();

    public abstract boolean hasCardViewEvent();

    public abstract IJoinNowEvent getCardViewEvent();

    public abstract int getAttendeesCount(String meetingId);

    public abstract ArrayList<IContact> getFirstNAttendees(String meetingId, int maxCount);

    /**
     * Get one event by its `instanceId`.
     */
    public abstract IJoinNowEvent getEventByInstanceId(String instanceId);
    /**
     * Get one event by meetingId.
     */
    public abstract IJoinNowEvent getEvent(String meetingId, String accountId, long id);

    public abstract void loadEvent(String meetingId, String accountId, long id);

    /**
     * Stores nothing but the native handle and the destroyed flag, so repeated calls such as
     * getJoinNowViewModel or getCardViewEvent each return whatever native code produces for that
     * call.
     */
    private static final class CppProxy extends IJoinNowUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle would point every forwarded call at no native object, so it is refused
         * here with a RuntimeException.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first caller flips destroyed and runs nativeDestroy. This is separate from
         * onDestroy, which is an ordinary forwarded call and neither sets the flag nor releases
         * the handle.
         */
        public void _djinni_private_destroy() {
            boolean success = destroyed.compareAndSet(false, true);
            if (success) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Backs up explicit release by calling _djinni_private_destroy when the proxy is
         * finalized; the flag makes this a no-op if it already ran.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IJoinNowViewModel getJoinNowViewModel() {
            return native_getJoinNowViewModel(nativeRef);
        }

        private native IJoinNowViewModel native_getJoinNowViewModel(long nativeRef);

        @Override
        public void loadAllEvents(boolean checkNetwork) {
            // checkNetwork is forwarded as is; this method returns nothing, so loaded events are
            // not handed back by this call.
            native_loadAllEvents(nativeRef, checkNetwork);
        }

        private native void native_loadAllEvents(long nativeRef, boolean checkNetwork);

        @Override
        public void parseOneEvent(IJoinNowEvent iJoinNowEvent) {
            native_parseOneEvent(nativeRef, iJoinNowEvent);
        }

        private native void native_parseOneEvent(long nativeRef,
                                                 IJoinNowEvent iJoinNowEvent);

        @Override
        public boolean shouldShowNotification(IJoinNowEvent iJoinNowEvent,
                                              boolean isShowingJoinNowToast) {
            // Both arguments go to native code together; the toast flag is decision input for this
            // call only and is not stored on the proxy.
            return native_shouldShowNotification(nativeRef, iJoinNowEvent, isShowingJoinNowToast);
        }

        private native boolean native_shouldShowNotification(long nativeRef,
                                                             IJoinNowEvent iJoinNowEvent,
                                                             boolean isShowingJoinNowToast);

        @Override
        public boolean reloadAllEventsIfNeeded() {
            // The boolean comes straight from native code; no Java logic decides whether a reload
            // happens.
            return native_reloadAllEventsIfNeeded(nativeRef);
        }

        private native boolean native_reloadAllEventsIfNeeded(long nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(nativeRef);
        }

        private native void native_onDestroy(long nativeRef);

        @Override
        public void startUpdateEventsStatus() {
            // startUpdateEventsStatus and stopUpdateEventsStatus are separate forwarded calls with
            // no Java-side flag, so nothing here stops a second start or a stop without a start;
            // that is left to native code.
            native_startUpdateEventsStatus(nativeRef);
        }

        private native void native_startUpdateEventsStatus(long nativeRef);

        @Override
        public void stopUpdateEventsStatus() {
            native_stopUpdateEventsStatus(nativeRef);
        }

        private native void native_stopUpdateEventsStatus(long nativeRef);

        @Override
        public void refreshCalendarEventAlert() {
            native_refreshCalendarEventAlert(nativeRef);
        }

        private native void native_refreshCalendarEventAlert(long nativeRef);

        @Override
        public void addMeetingId(String meetingId) {
            // addMeetingId and removeMeetingId both act on whatever ids the native object keeps;
            // this proxy holds no copy.
            native_addMeetingId(nativeRef, meetingId);
        }

        private native void native_addMeetingId(long nativeRef, String meetingId);

        @Override
        public void removeMeetingId(String meetingId) {
            native_removeMeetingId(nativeRef, meetingId);
        }

        private native void native_removeMeetingId(long nativeRef, String meetingId);

        @Override
        public void setDelegate(IJoinNowViewModelDelegate iJoinNowViewModelDelegate) {
            // Hands the delegate object to native code; the proxy keeps no Java field for it.
            native_setDelegate(nativeRef, iJoinNowViewModelDelegate);
        }

        private native void native_setDelegate(long nativeRef,
                                               IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

        @Override
        public boolean hasScheduledEvents() {
            return native_hasScheduledEvents(nativeRef);
        }

        private native boolean native_hasScheduledEvents(long nativeRef);

        @Override
        public boolean hasCardViewEvent() {
            return native_hasCardViewEvent(nativeRef);
        }

        private native boolean native_hasCardViewEvent(long nativeRef);

        @Override
        public IJoinNowEvent getCardViewEvent() {
            return native_getCardViewEvent(nativeRef);
        }

        private native IJoinNowEvent native_getCardViewEvent(long nativeRef);

        @Override
        public int getAttendeesCount(String meetingId) {
            return native_getAttendeesCount(nativeRef, meetingId);
        }

        private native int native_getAttendeesCount(long nativeRef, String meetingId);

        @Override
        public ArrayList<IContact> getFirstNAttendees(String meetingId, int maxCount) {
            // maxCount is passed unchanged; the Java side does not clamp zero or negative values
            // or compare them with getAttendeesCount.
            return native_getFirstNAttendees(nativeRef, meetingId, maxCount);
        }

        private native ArrayList<IContact> native_getFirstNAttendees(long nativeRef,
                                                                     String meetingId,
                                                                     int maxCount);

        @Override
        public IJoinNowEvent getEventByInstanceId(String instanceId) {
            return native_getEventByInstanceId(nativeRef, instanceId);
        }

        private native IJoinNowEvent native_getEventByInstanceId(long nativeRef, String instanceId);

        @Override
        public IJoinNowEvent getEvent(String meetingId, String accountId, long id) {
            // Unlike getEventByInstanceId, this lookup takes three keys, meetingId, accountId and
            // the long id, all forwarded together.
            return native_getEvent(nativeRef, meetingId, accountId, id);
        }

        private native IJoinNowEvent native_getEvent(long nativeRef, String meetingId, String accountId, long id);

        @Override
        public void loadEvent(String meetingId, String accountId, long id) {
            // Takes the same three keys as getEvent but returns nothing, so no event is handed
            // back from this call.
            native_loadEvent(nativeRef, meetingId, accountId, id);
        }

        private native void native_loadEvent(long nativeRef, String meetingId, String accountId, long id);
    }
}
