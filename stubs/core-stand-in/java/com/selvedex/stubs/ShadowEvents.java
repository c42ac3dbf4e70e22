// Stand-in for the native core's team events: the event form the create screen fills, and the events created in a conversation,
// which show there as posts by their title, as tasks and notes do in ShadowMessageStore, and on the shelf's events page; an event's detail opens by id,
// and its creator may edit and delete it; the Team events page lists them on their days.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.ERepeateType;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.IGroup;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemEventUiController;
import com.selvedex.core.IItemEventViewModel;
import com.selvedex.core.IItemEventViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowEvents {
    private ShadowEvents() {}

    /** A new event's form: the fields the create screen sets and the store reads. */
    static final class EventForm {
        /** Its post's id, once it is made in a conversation. */
        long id;
        String title = "";
        String description = "";
        String location = "";
        long groupId;
        long start;
        long end;
        boolean allDay;
        String color = "red";
        ERepeateType repeatType = ERepeateType.NONE;
        String repeatEndingType = "none";
        String repeatEndingAfter = "1";
        long repeatEndingOn;

        /** An edit saves the fields of the event's form. */
        void take(EventForm edited) {
            title = edited.title;
            description = edited.description;
            location = edited.location;
            start = edited.start;
            end = edited.end;
            allDay = edited.allDay;
            color = edited.color;
            repeatType = edited.repeatType;
            repeatEndingType = edited.repeatEndingType;
            repeatEndingAfter = edited.repeatEndingAfter;
            repeatEndingOn = edited.repeatEndingOn;
        }
    }

    private static EventForm form(long nativeRef) {
        return (EventForm) CoreStandIn.delegateOf(nativeRef);
    }

    @Implements(className = "com.selvedex.core.EventDataModel$CppProxy", isInAndroidSdk = false)
    public static class EventModel {
        @Implementation
        protected static EventDataModel createEventDataModel() {
            return CoreStandIn.newProxy(EventDataModel.class, new EventForm());
        }

        @Implementation
        protected void native_setTitle(long nativeRef, String title) {
            form(nativeRef).title = title;
        }

        @Implementation
        protected String native_getTitle(long nativeRef) {
            return form(nativeRef).title;
        }

        @Implementation
        protected void native_setDescription(long nativeRef, String description) {
            form(nativeRef).description = description;
        }

        @Implementation
        protected String native_getDescription(long nativeRef) {
            return form(nativeRef).description;
        }

        @Implementation
        protected void native_setLocation(long nativeRef, String location) {
            form(nativeRef).location = location;
        }

        @Implementation
        protected String native_getLocation(long nativeRef) {
            return form(nativeRef).location;
        }

        @Implementation
        protected void native_setGroupId(long nativeRef, long groupId) {
            form(nativeRef).groupId = groupId;
        }

        @Implementation
        protected long native_getGroupId(long nativeRef) {
            return form(nativeRef).groupId;
        }

        @Implementation
        protected void native_setStartDate(long nativeRef, long start) {
            form(nativeRef).start = start;
        }

        @Implementation
        protected long native_getStartDate(long nativeRef) {
            return form(nativeRef).start;
        }

        @Implementation
        protected void native_setEndDate(long nativeRef, long end) {
            form(nativeRef).end = end;
        }

        @Implementation
        protected long native_getEndDate(long nativeRef) {
            return form(nativeRef).end;
        }

        @Implementation
        protected void native_setAllDay(long nativeRef, boolean allDay) {
            form(nativeRef).allDay = allDay;
        }

        @Implementation
        protected boolean native_isAllDay(long nativeRef) {
            return form(nativeRef).allDay;
        }

        @Implementation
        protected void native_setColor(long nativeRef, String value) {
            form(nativeRef).color = value;
        }

        @Implementation
        protected String native_getColor(long nativeRef) {
            return form(nativeRef).color;
        }

        @Implementation
        protected void native_setRepeatType(long nativeRef, ERepeateType value) {
            form(nativeRef).repeatType = value;
        }

        @Implementation
        protected ERepeateType native_getRepeatType(long nativeRef) {
            return form(nativeRef).repeatType;
        }

        @Implementation
        protected void native_setRepeatEndingType(long nativeRef, String value) {
            form(nativeRef).repeatEndingType = value;
        }

        @Implementation
        protected String native_getRepeatEndingType(long nativeRef) {
            return form(nativeRef).repeatEndingType;
        }

        @Implementation
        protected void native_setRepeatEndingAfter(long nativeRef, String value) {
            form(nativeRef).repeatEndingAfter = value;
        }

        @Implementation
        protected String native_getRepeatEndingAfter(long nativeRef) {
            return form(nativeRef).repeatEndingAfter;
        }

        @Implementation
        protected void native_setRepeatEndingOn(long nativeRef, long value) {
            form(nativeRef).repeatEndingOn = value;
        }

        @Implementation
        protected long native_getRepeatEndingOn(long nativeRef) {
            return form(nativeRef).repeatEndingOn;
        }
    }

    @Implements(className = "com.selvedex.core.IItemEventUiController$CppProxy", isInAndroidSdk = false)
    public static class ItemEvents {
        @Implementation
        protected static IItemEventUiController create(IItemEventViewModelDelegate delegate) {
            return CoreStandIn.newProxy(IItemEventUiController.class, delegate);
        }

        /** An event is created in its conversation, where it shows by its title; the screen hears once its call has returned. */
        @Implementation
        protected void native_createEvent(long nativeRef, EventDataModel model) {
            IItemEventViewModelDelegate delegate = (IItemEventViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            ShadowMessageStore.Group g = ShadowMessageStore.group(model.getGroupId());
            if (g != null) {
                ShadowMessageStore.Post post = ShadowMessageStore.publish(g, model.getTitle());
                EventForm event = (EventForm) CoreStandIn.delegateOf(org.robolectric.util.ReflectionHelpers.getField(model, "nativeRef"));
                event.id = post.id;
                post.item = event;
            }
            EEventActionStatus status = g == null ? EEventActionStatus.EVENT_ACTION_FAIL : EEventActionStatus.EVENT_ACTION_SUCCESS;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemEventCreateCallback(status));
        }

        /** An events page (the shelf's) opens on a conversation the user has; the core answers once the page's call has returned. */
        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            ShadowMessageStore.Group g = ShadowMessageStore.group(id);
            if (g != null) ShadowMessageStore.SHELF_PAGES.put(nativeRef, g);
            if (g != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IGroup native_getGroup(long nativeRef) {
            ShadowMessageStore.Group g = ShadowMessageStore.SHELF_PAGES.get(nativeRef);
            return g == null ? null : g.proxy();
        }

        @Implementation
        protected void native_loadEvents(long nativeRef, IGroup group) {
            IItemEventViewModelDelegate delegate = (IItemEventViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            if (delegate != null) new Handler(Looper.getMainLooper()).post(delegate::onItemEventsListDataUpdate);
        }

        /** The event takes the edited form; the editor hears once its call has returned. */
        @Implementation
        protected void native_editEvent(long nativeRef, IItemEvent event, EventDataModel model) {
            IItemEventViewModelDelegate delegate = (IItemEventViewModelDelegate) CoreStandIn.delegateOf(nativeRef);
            EventForm form = (EventForm) ShadowMessageStore.formOf(event);
            if (form != null) {
                form.take((EventForm) ShadowMessageStore.formOf(model));
                ShadowMessageStore.touched(form);
                for (EventDetail.Opened opened : CoreStandIn.delegates(EventDetail.Opened.class)) {
                    if (opened.event == form) new Handler(Looper.getMainLooper()).post(() -> opened.delegate.onItemEventDataUpdate(CoreStandIn.newProxy(IItemEvent.class, form)));
                }
            }
            EEventActionStatus status = form == null ? EEventActionStatus.EVENT_ACTION_FAIL : EEventActionStatus.EVENT_ACTION_SUCCESS;
            if (delegate != null) new Handler(Looper.getMainLooper()).post(() -> delegate.onItemEventEditCallback(status));
        }

        @Implementation
        protected IItemEventViewModel native_getItemEventViewModel(long nativeRef) {
            return CoreStandIn.newProxy(IItemEventViewModel.class, ShadowMessageStore.carried(ShadowMessageStore.SHELF_PAGES.get(nativeRef), EventForm.class));
        }
    }

    /** An events page's list: its conversation's events, newest first. */
    @Implements(className = "com.selvedex.core.IItemEventViewModel$CppProxy", isInAndroidSdk = false)
    public static class EventRows {
        @SuppressWarnings("unchecked")
        private static List<EventForm> of(long nativeRef) {
            return (List<EventForm>) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_getCount(long nativeRef) { return of(nativeRef).size(); }
        @Implementation protected IItemEvent native_cellForRowAtIndex(long nativeRef, int index, boolean load) { return CoreStandIn.newProxy(IItemEvent.class, of(nativeRef).get(index)); }
    }

    /** An event made in a conversation, read back as the form it was made from. */
    @Implements(className = "com.selvedex.core.IItemEvent$CppProxy", isInAndroidSdk = false)
    public static class Event {
        @Implementation protected long native_getId(long nativeRef) { return form(nativeRef).id; }
        @Implementation protected String native_getText(long nativeRef) { return form(nativeRef).title; }
        @Implementation protected String native_getDescription(long nativeRef) { return form(nativeRef).description; }
        @Implementation protected String native_getLocation(long nativeRef) { return form(nativeRef).location; }
        @Implementation protected String native_getColorString(long nativeRef) { return form(nativeRef).color; }
        @Implementation protected long native_getStart(long nativeRef) { return form(nativeRef).start; }
        @Implementation protected long native_getEnd(long nativeRef) { return form(nativeRef).end; }
        @Implementation protected boolean native_getIsAllDay(long nativeRef) { return form(nativeRef).allDay; }
        @Implementation protected ERepeateType native_getRepeateType(long nativeRef) { return form(nativeRef).repeatType; }
        @Implementation protected String native_getRepeatEnding(long nativeRef) { return form(nativeRef).repeatEndingType; }
        @Implementation protected String native_getRepeatEndingAfter(long nativeRef) { return form(nativeRef).repeatEndingAfter; }
        @Implementation protected long native_getRepeatEndingOn(long nativeRef) { return form(nativeRef).repeatEndingOn; }
    }

    /** An event's detail: it opens when the event is one of the user's; the screen hears once its call has returned. */
    @Implements(className = "com.selvedex.core.IItemEventDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class EventDetail {
        /** One detail screen: its delegate and the event it opened. */
        static final class Opened {
            final com.selvedex.core.IItemEventDetailDelegate delegate;
            EventForm event;

            Opened(com.selvedex.core.IItemEventDetailDelegate delegate) {
                this.delegate = delegate;
            }
        }

        private static Opened of(long nativeRef) {
            return (Opened) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected static com.selvedex.core.IItemEventDetailUiController create(com.selvedex.core.IItemEventDetailDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemEventDetailUiController.class, new Opened(delegate));
        }

        @Implementation
        protected void native_initControllerById(long nativeRef, long id, IModelReadyCallback callback) {
            Opened opened = of(nativeRef);
            opened.event = ShadowMessageStore.itemById(EventForm.class, e -> e.id, id);
            if (opened.event != null && callback != null) new Handler(Looper.getMainLooper()).post(callback::onReady);
        }

        @Implementation
        protected IItemEvent native_getEvent(long nativeRef) {
            EventForm event = of(nativeRef).event;
            return event == null ? null : CoreStandIn.newProxy(IItemEvent.class, event);
        }

        /** The user who made the event may edit and delete it; the screen hears once its call has returned. */
        @Implementation
        protected void native_queryEditPermission(long nativeRef) {
            Opened opened = of(nativeRef);
            new Handler(Looper.getMainLooper()).post(() -> opened.delegate.onItemPermissionQueried(opened.event != null));
        }

        @Implementation
        protected boolean native_isDeletePermission(long nativeRef) {
            return of(nativeRef).event != null;
        }

        /** The event leaves its conversation with its post. */
        @Implementation
        protected void native_deleteEvent(long nativeRef, IItemEvent event) {
            Opened opened = of(nativeRef);
            ShadowMessageStore.Post post = ShadowMessageStore.carrier(ShadowMessageStore.formOf(event));
            if (post != null) ShadowMessageStore.remove(post);
            EEventActionStatus status = post != null ? EEventActionStatus.EVENT_ACTION_SUCCESS : EEventActionStatus.EVENT_ACTION_FAIL;
            new Handler(Looper.getMainLooper()).post(() -> opened.delegate.onItemEventDeleteCallback(status));
        }
    }

    /** The Team events page: the user's events from the day it loads on, by start, one section a day; the page hears once its call has returned. */
    @Implements(className = "com.selvedex.core.ICalendarUiController$CppProxy", isInAndroidSdk = false)
    public static class Calendar {
        /** One page: its delegate and the day (in seconds) it loaded from. */
        static final class Page {
            final com.selvedex.core.ICalendarViewModelDelegate delegate;
            long from;

            Page(com.selvedex.core.ICalendarViewModelDelegate delegate) {
                this.delegate = delegate;
            }
        }

        @Implementation
        protected static com.selvedex.core.ICalendarUiController create(com.selvedex.core.ICalendarViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ICalendarUiController.class, new Page(delegate));
        }

        @Implementation
        protected void native_loadEventsAndTasks(long nativeRef, long timePoint, long end) {
            Page page = (Page) CoreStandIn.delegateOf(nativeRef);
            page.from = timePoint;
            CoreStandIn.later(page.delegate::onEventOrTaskUpdate);
        }

        @Implementation
        protected com.selvedex.core.ICalendarViewModel native_getCalendarViewModel(long nativeRef) {
            long from = ((Page) CoreStandIn.delegateOf(nativeRef)).from * 1000;
            java.util.TreeMap<Long, List<EventForm>> days = new java.util.TreeMap<>();
            List<EventForm> events = new java.util.ArrayList<>();
            for (ShadowMessageStore.Group g : ShadowMessageStore.groups()) events.addAll(ShadowMessageStore.carried(g, EventForm.class));
            events.sort(java.util.Comparator.comparingLong(e -> e.start));
            for (EventForm e : events) {
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(e.start);
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                if (e.start >= from) days.computeIfAbsent(day.getTimeInMillis() / 1000, d -> new java.util.ArrayList<>()).add(e);
            }
            return CoreStandIn.newProxy(com.selvedex.core.ICalendarViewModel.class, new java.util.ArrayList<>(days.entrySet()));
        }
    }

    /** The Team events page's list: its days (in seconds) and each day's events. */
    @Implements(className = "com.selvedex.core.ICalendarViewModel$CppProxy", isInAndroidSdk = false)
    public static class CalendarRows {
        @SuppressWarnings("unchecked")
        private static List<java.util.Map.Entry<Long, List<EventForm>>> of(long nativeRef) {
            return (List<java.util.Map.Entry<Long, List<EventForm>>>) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation protected int native_numberOfSections(long nativeRef) { return of(nativeRef).size(); }
        @Implementation protected int native_numberOfRowsInSection(long nativeRef, int section) { return of(nativeRef).get(section).getValue().size(); }
        @Implementation protected long native_sectionAtIndex(long nativeRef, int section) { return of(nativeRef).get(section).getKey(); }

        @Implementation
        protected com.selvedex.core.IItemReminder native_cellForRowAtIndex(long nativeRef, int section, int row, boolean load) {
            return CoreStandIn.newProxy(com.selvedex.core.IItemReminder.class, of(nativeRef).get(section).getValue().get(row));
        }
    }

    /** An event as a row of the Team events page. */
    @Implements(className = "com.selvedex.core.IItemReminder$CppProxy", isInAndroidSdk = false)
    public static class Reminder {
        @Implementation protected long native_getId(long nativeRef) { return form(nativeRef).id; }
        @Implementation protected com.selvedex.core.IItemType native_getItemType(long nativeRef) { return com.selvedex.core.IItemType.EVENT; }
        @Implementation protected String native_getText(long nativeRef) { return form(nativeRef).title; }
        @Implementation protected long native_getStart(long nativeRef) { return form(nativeRef).start; }
        @Implementation protected long native_getEnd(long nativeRef) { return form(nativeRef).end; }
        @Implementation protected boolean native_getIsAllDay(long nativeRef) { return form(nativeRef).allDay; }
        @Implementation protected ERepeateType native_getRepeateType(long nativeRef) { return form(nativeRef).repeatType; }
    }
}
