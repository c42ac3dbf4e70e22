// Stand-in for the native core's Join Now calendar: the user's upcoming events are the meetings scheduled through the
// app (ShadowScheduleCore keeps them), each with a Join action for its meeting id and a link-to-team action. When the device calendar permission
// is told again (as after a boot) or the alerts are refreshed, the core hands every upcoming event's reminder to the
// platform's calendar provider (registerEventsAlert), the set alert time ahead of its start, or at once when that
// time has passed, and listens to the device's calendar, whose change sets them again. A reminder is shown for an event that it still knows, unless the phone is busy. The Meetings tab's
// list holds the events not yet over, by start time, in one section, the next one current.
package com.selvedex.stubs;

import com.ixlevan.pal.core.IDeviceCalendarEventsChangedListener;
import com.ixlevan.pal.core.XJoinNowEvent;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.selvedex.core.joinnow.ECalendarProviderId;
import com.selvedex.core.joinnow.EJoinNowAlertTime;
import com.selvedex.core.joinnow.EJoinNowEventActionType;
import com.selvedex.core.joinnow.EJoinNowEventStatus;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowEventAction;
import com.selvedex.core.joinnow.IJoinNowSettingsDelegate;
import com.selvedex.core.joinnow.IJoinNowSettingsUiController;
import com.selvedex.core.joinnow.IJoinNowUiController;
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate;
import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.joinnow.EJoinNowSectionType;
import com.selvedex.core.joinnow.IJoinNowFilterOption;
import com.selvedex.core.joinnow.IJoinNowViewModel;
import com.selvedex.core.joinnow.XJoinNowIndexPath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowJoinNow {
    private ShadowJoinNow() {}

    private static EJoinNowAlertTime alertTime = EJoinNowAlertTime.ONE_MINUTE;

    private static long leadMillis() {
        switch (alertTime) {
            case THIRTY_SECONDS: return TimeUnit.SECONDS.toMillis(30);
            case TWO_MINUTES: return TimeUnit.MINUTES.toMillis(2);
            case FIVE_MINUTES: return TimeUnit.MINUTES.toMillis(5);
            case TEN_MINUTES: return TimeUnit.MINUTES.toMillis(10);
            case FIFTEEN_MINUTES: return TimeUnit.MINUTES.toMillis(15);
            default: return TimeUnit.MINUTES.toMillis(1);
        }
    }

    /** The core listens to the device's calendar: a change sets the reminders again. */
    private static final IDeviceCalendarEventsChangedListener CALENDAR_CHANGES = new IDeviceCalendarEventsChangedListener() {
        @Override
        public void onDeviceCalendarEventsChanged() {
            registerAlerts();
        }
    };

    /** Hands each upcoming event's reminder to the platform, as the core does after the calendar or its settings change. */
    static void registerAlerts() {
        PalFactoryImpl.getInstance().getDeviceCalendarEventsProvider().registerDeviceCalendarEventsChangedListener(CALENDAR_CHANGES);
        if (alertTime == EJoinNowAlertTime.NONE) return;
        long now = System.currentTimeMillis();
        ArrayList<XJoinNowEvent> alerts = new ArrayList<>();
        for (ShadowScheduleCore.Meeting m : ShadowScheduleCore.scheduleRequests()) {
            long start = m.start();
            if (start <= now) continue;
            long alert = Math.max(start - leadMillis(), now + 1000);
            alerts.add(new XJoinNowEvent(m.id, m.id, m.name, "", "", start, m.end(), alert, false));
        }
        PalFactoryImpl.getInstance().getDeviceCalendarEventsProvider().registerEventsAlert(alerts, false);
    }

    /** The events not yet over, by start time. */
    static List<ShadowScheduleCore.Meeting> upcoming() {
        long now = System.currentTimeMillis();
        List<ShadowScheduleCore.Meeting> list = new ArrayList<>();
        for (ShadowScheduleCore.Meeting m : ShadowScheduleCore.scheduleRequests()) {
            if (m.end() > now) list.add(m);
        }
        list.sort(Comparator.comparingLong(ShadowScheduleCore.Meeting::start));
        return list;
    }

    private static IJoinNowEvent event(ShadowScheduleCore.Meeting m) {
        return m == null ? null : CoreStandIn.newProxy(IJoinNowEvent.class, m);
    }

    @Implements(className = "com.selvedex.core.joinnow.IJoinNowUiController$CppProxy", isInAndroidSdk = false)
    public static class UiController {
        @Implementation
        protected static IJoinNowUiController create(IJoinNowViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IJoinNowUiController.class, delegate);
        }

        @Implementation
        protected IJoinNowEvent native_getEventDetailForNotification(long ref, String eventId, String instanceId, long time, ECalendarProviderId provider) {
            return event(ShadowScheduleCore.byId(instanceId));
        }

        @Implementation
        protected IJoinNowEvent native_getEventByInstanceId(long ref, String instanceId) {
            return event(ShadowScheduleCore.byId(instanceId));
        }

        @Implementation
        protected boolean native_shouldShowNotification(long ref, IJoinNowEvent event, boolean phoneFree) {
            return phoneFree && event != null && ShadowScheduleCore.byId(event.getEventInstanceIdentifier()) != null;
        }

        /** A meeting scheduled without a calendar is kept as a local event: it is the scheduled meeting the list already holds. */
        @Implementation
        protected void native_addJoinNowDataToLocal(long ref, com.selvedex.core.joinnow.XLocalJoinNowData data, com.selvedex.core.joinnow.IJoinNowDataChangeCallBack callback) {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onAddSuccess(data != null));
        }

        @Implementation
        protected void native_refreshCalendarEventAlert(long ref) {
            registerAlerts();
        }

        @Implementation
        protected void native_setDelegate(long ref, IJoinNowViewModelDelegate delegate) {
            DELEGATES.put(ref, delegate);
        }

        /** The core loads the events and tells the delegate, after its round trip, on the main thread. */
        @Implementation
        protected void native_loadAllEvents(long ref, boolean exceptForCallRecordings) {
            LOADED.put(ref, upcoming());
            Object d = DELEGATES.containsKey(ref) ? DELEGATES.get(ref) : CoreStandIn.delegateOf(ref);
            if (d instanceof IJoinNowViewModelDelegate) {
                new Handler(Looper.getMainLooper()).post(((IJoinNowViewModelDelegate) d)::onEventsDataReady);
            }
        }

        /** The core loads one event and hands it to the delegate, after its round trip, on the main thread. */
        @Implementation
        protected void native_loadEvent(long ref, String eventId, String instanceId, long time, ECalendarProviderId provider) {
            Object d = DELEGATES.containsKey(ref) ? DELEGATES.get(ref) : CoreStandIn.delegateOf(ref);
            IJoinNowEvent loaded = event(ShadowScheduleCore.byId(instanceId));
            if (d instanceof IJoinNowViewModelDelegate) {
                new Handler(Looper.getMainLooper()).post(() -> ((IJoinNowViewModelDelegate) d).onLoadEvent(loaded));
            }
        }

        /** Loads again when the events changed since this controller's last load. */
        @Implementation
        protected boolean native_reloadAllEventsIfNeeded(long ref) {
            if (!LOADED.containsKey(ref) || LOADED.get(ref).equals(upcoming())) return false;
            native_loadAllEvents(ref, false);
            return true;
        }

        @Implementation
        protected IJoinNowViewModel native_getJoinNowViewModel(long ref) {
            return CoreStandIn.newProxy(IJoinNowViewModel.class, upcoming());
        }

        @Implementation
        protected boolean native_hasScheduledEvents(long ref) {
            return !upcoming().isEmpty();
        }
    }

    private static final Map<Long, IJoinNowViewModelDelegate> DELEGATES = new ConcurrentHashMap<>();
    private static final Map<Long, List<ShadowScheduleCore.Meeting>> LOADED = new ConcurrentHashMap<>();

    /** The list as the core hands it out: one section of the upcoming events, the first of them current. */
    @Implements(className = "com.selvedex.core.joinnow.IJoinNowViewModel$CppProxy", isInAndroidSdk = false)
    public static class ViewModel {
        @SuppressWarnings("unchecked")
        private static List<ShadowScheduleCore.Meeting> of(long ref) {
            return (List<ShadowScheduleCore.Meeting>) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected int native_numberOfSections(long ref) { return of(ref).isEmpty() ? 0 : 1; }
        @Implementation protected int native_numberOfRowsInSection(long ref, int section) { return of(ref).size(); }
        @Implementation protected EJoinNowSectionType native_typeForSection(long ref, int section) { return EJoinNowSectionType.EVENT_DAY_SECTION; }
        @Implementation protected long native_timestampForSection(long ref, int section) { return of(ref).get(0).start(); }
        @Implementation protected IJoinNowEvent native_cellForRowAtIndex(long ref, int section, int row) { return event(of(ref).get(row)); }
        @Implementation protected ArrayList<XJoinNowIndexPath> native_getRefreshEventsMap(long ref) { return new ArrayList<>(); }
        @Implementation protected ArrayList<IJoinNowFilterOption> native_getFilterOptions(long ref) { return new ArrayList<>(); }

        @Implementation
        protected ArrayList<Integer> native_currentEventIndex(long ref) {
            return new ArrayList<>(Arrays.asList(0, 0));
        }
    }

    @Implements(className = "com.selvedex.core.joinnow.IJoinNowSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class SettingsUiController {
        @Implementation
        protected static IJoinNowSettingsUiController create(IJoinNowSettingsDelegate delegate) {
            return CoreStandIn.newProxy(IJoinNowSettingsUiController.class, delegate);
        }

        @Implementation
        protected void native_onDeviceCalendarPermissionChanged(long ref, boolean hasPermission) {
            registerAlerts();
        }

        @Implementation
        protected EJoinNowAlertTime native_getAlertTime(long ref) {
            return alertTime;
        }

        @Implementation
        protected void native_setAlertTime(long ref, EJoinNowAlertTime time) {
            alertTime = time;
            registerAlerts();
        }
    }

    /** An event: a meeting that was scheduled through the app. */
    @Implements(className = "com.selvedex.core.joinnow.IJoinNowEvent$CppProxy", isInAndroidSdk = false)
    public static class Event {
        private static ShadowScheduleCore.Meeting of(long ref) {
            Object m = CoreStandIn.delegateOf(ref);
            return m instanceof ShadowScheduleCore.Meeting ? (ShadowScheduleCore.Meeting) m : new ShadowScheduleCore.Meeting();
        }

        @Implementation
        protected static IJoinNowEvent createEvent() {
            return CoreStandIn.newProxy(IJoinNowEvent.class, new ShadowScheduleCore.Meeting());
        }

        @Implementation protected String native_getEventIdentifier(long ref) { return of(ref).id; }
        @Implementation protected String native_getEventInstanceIdentifier(long ref) { return of(ref).id; }
        @Implementation protected String native_getTitle(long ref) { return of(ref).name; }
        @Implementation protected String native_getLocation(long ref) { return ""; }
        @Implementation protected long native_getStartTime(long ref) { return of(ref).start(); }
        @Implementation protected long native_getEndTime(long ref) { return of(ref).end(); }
        @Implementation protected boolean native_hasJoinUrl(long ref) { return true; }
        /** A meeting scheduled through the app invites nobody by e-mail. */
        @Implementation protected ArrayList<String> native_getReplyEmails(long ref, boolean enabled) { return new ArrayList<>(); }

        /** Before its start an event is upcoming, until its end ongoing, then idle. */
        @Implementation
        protected EJoinNowEventStatus native_getEventStatus(long ref) {
            long now = System.currentTimeMillis();
            if (now < native_getStartTime(ref)) return EJoinNowEventStatus.UPCOMING;
            return now < native_getEndTime(ref) ? EJoinNowEventStatus.ONGOING : EJoinNowEventStatus.IDLE;
        }
        @Implementation protected ECalendarProviderId native_getCalendarProvider(long ref) { return ECalendarProviderId.GOOGLE; }

        @Implementation
        protected ArrayList<IJoinNowEventAction> native_getEventActions(long ref) {
            ArrayList<IJoinNowEventAction> actions = new ArrayList<>();
            actions.add(CoreStandIn.newProxy(IJoinNowEventAction.class, of(ref)));
            actions.add(CoreStandIn.newProxy(IJoinNowEventAction.class, new Associate(of(ref))));
            return actions;
        }

        @Implementation
        protected IJoinNowEventAction native_getEventActionByType(long ref, EJoinNowEventActionType type) {
            return type == EJoinNowEventActionType.ACTION_JOIN ? native_getEventActions(ref).get(0) : null;
        }
    }

    /** An event's second action: link it to a team, as an event of the app's own video service can be. */
    static final class Associate {
        final ShadowScheduleCore.Meeting meeting;

        Associate(ShadowScheduleCore.Meeting meeting) {
            this.meeting = meeting;
        }
    }

    /** An event's actions: join its meeting, a video conference of the app's own service, and link it to a team. */
    @Implements(className = "com.selvedex.core.joinnow.IJoinNowEventAction$CppProxy", isInAndroidSdk = false)
    public static class EventAction {
        private static ShadowScheduleCore.Meeting of(long ref) {
            Object d = CoreStandIn.delegateOf(ref);
            return d instanceof Associate ? ((Associate) d).meeting : (ShadowScheduleCore.Meeting) d;
        }

        @Implementation
        protected EJoinNowEventActionType native_getActionType(long ref) {
            return CoreStandIn.delegateOf(ref) instanceof Associate ? EJoinNowEventActionType.ACTION_MEET_ASSOCIATE : EJoinNowEventActionType.ACTION_JOIN;
        }
        @Implementation protected String native_getMeetingCode(long ref) { return of(ref).id; }
        @Implementation protected String native_getMeetingPassword(long ref) { return of(ref).password; }
        @Implementation protected String native_getIxvalorPostfix(long ref) { return ""; }
        @Implementation protected String native_getMeetingTypeName(long ref) { return "IxleVan Video Conference"; }
        /** The meeting's join link on the video meeting host, as its invitation gives it. */
        @Implementation protected String native_getOriginalMeetingURL(long ref) { return "https://v.meetvendor.example/join/" + of(ref).id; }
    }
}
