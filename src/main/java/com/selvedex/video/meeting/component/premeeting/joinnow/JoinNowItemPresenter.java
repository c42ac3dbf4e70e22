/*
 * Binds one Join Now event row to its JoinNowItemView. bind stores the event in a
 * JoinNowActionManager, then pushes the background, time texts, title, location and accent color,
 * all chosen by the event status. bindActions fills the same manager with the event's actions and
 * decides which buttons show. The click handlers later read the actions back from the manager to
 * build the intent they hand to the view. bind must run before the click handlers and
 * notifyItemChanged, because those read the event stored by bind.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.joinnow.EJoinNowEventActionType;
import com.selvedex.core.joinnow.EJoinNowEventStatus;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowEventAction;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowEventAdapter;

import java.util.ArrayList;

public class JoinNowItemPresenter {
    private static final String LOG_TAG = "JoinNowItemPresenter";
    private final Context context;
    private final JoinNowItemView view;
    /**
     * Each presenter creates its own manager. bind and bindActions overwrite its event and actions
     * whenever the row is reused.
     */
    private final JoinNowActionManager eventModel;
    private final JoinNowEventAdapter.JoinNowItemClickListener listener;

    JoinNowItemPresenter(Context context, JoinNowItemView view, JoinNowEventAdapter.JoinNowItemClickListener listener) {
        this.context = context;
        this.view = view;
        this.eventModel = new JoinNowActionManager();
        this.listener = listener;
    }

    /**
     * Returns null until bind has stored an event, so the click handlers can pass a null status.
     */
    private EJoinNowEventStatus getEventStatus() {
        IJoinNowEvent event =
                eventModel == null ? null : eventModel.getEvent();
        return event == null ? null : event.getEventStatus();
    }

    /**
     * The event is stored first so that the status and actions used later belong to this event.
     * Recurring events get no time text here.
     */
    void bind(IJoinNowEvent event) {
        eventModel.setEvent(event);
        EJoinNowEventStatus eventStatus = event.getEventStatus();
        updateBackground(eventStatus, event.getIsAllDay());
        if (event.isRecurringMeeting()) {
            updateRecurring(true);
        } else {
            updateRecurring(false);
            updateTime(event.getStartTime(), event.getEndTime(), event.getIsAllDay(), eventStatus);
        }
        updateTitle(event.getTitle(), eventStatus);
        updateLocation(event.getLocation());
        updateColor(event.getColor(), eventStatus);
    }

    /**
     * Every button is first hidden and the manager's actions and types are cleared, so nothing
     * from a previously bound event survives.
     */
    void bindActions(ArrayList<IJoinNowEventAction> actions) {
        view.setCallVisibility(View.INVISIBLE);
        view.setJoinVisibility(View.INVISIBLE);
        view.setDividerVisibility(View.VISIBLE);
        view.setIxvaLorVisibility(View.INVISIBLE);

        boolean hasCall = false;
        boolean hasJoin = false;

        EJoinNowEventActionType lastActionType = EJoinNowEventActionType.ACTION_NONE;
        eventModel.clearActions();
        eventModel.setCurrentActionType(EJoinNowEventActionType.ACTION_NONE);
        eventModel.setLastActionType(EJoinNowEventActionType.ACTION_NONE);
        // If both a call and an ixvaLor action are present, the one later in the list sets
        // lastActionType. The ixvaLor button itself stays invisible.
        for (IJoinNowEventAction action : actions) {
            eventModel.putAction(action.getActionType().ordinal(), action);
            switch (action.getActionType()) {
                case ACTION_CALL:
                case ACTION_IXVALOR:
                    lastActionType = action.getActionType();
                    hasCall = true;
                    break;
                case ACTION_JOIN:
                    view.setJoinVisibility(View.VISIBLE);
                    hasJoin = true;
                    break;
                default:
                    break;
            }
        }
        // Call only shows the call button and makes the last call-type action current. Call plus
        // join leaves only the join button visible. Join only shows the join button.
        if (hasCall) {
            if (hasJoin) {
                // if there is both a call/ixvaLor action and a join action, no call action becomes current.
                eventModel.setCurrentActionType(EJoinNowEventActionType.ACTION_NONE);
            } else {
                view.setCallVisibility(View.VISIBLE);
                eventModel.setCurrentActionType(lastActionType);
            }
        }
    }

    /**
     * UPCOMING and non-all-day ONGOING get their own backgrounds, and every other case gets the
     * plain one. status must be non-null, because a switch on a null enum throws
     * NullPointerException.
     */
    private void updateBackground(EJoinNowEventStatus status, boolean isAllDay) {
        int background = R.drawable.bg_rect_snow_ripple;
        switch (status) {
            case UPCOMING:
                background = R.drawable.bg_upcoming_join_now_event_ripple;
                break;
            case ONGOING:
                background = isAllDay ? R.drawable.bg_rect_snow_ripple : R.drawable.bg_ongoing_join_now_event_ripple;
                break;
            default:
                break;
        }
        view.setBackgroundRes(background);
    }


    /**
     * For upcoming and ongoing events the status colour overrides the event's own colour.
     * Otherwise the colour string is parsed as a decimal integer, so non-numeric text throws
     * NumberFormatException, and an empty string gives 0.
     */
    private void updateColor(String color, EJoinNowEventStatus status) {
        if (status == EJoinNowEventStatus.UPCOMING) {
            view.setAccentColor(ContextCompat.getColor(context, R.color.colorSuccessF02));
        } else if (status == EJoinNowEventStatus.ONGOING) {
            view.setAccentColor(ContextCompat.getColor(context, R.color.colorWarningF02));
        } else {
            if (TextUtils.isEmpty(color)) {
                view.setAccentColor(0);
            } else {
                view.setAccentColor(Integer.parseInt(color));
            }
        }
    }

    private void updateLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            view.clearLocation();
        } else {
            view.setLocation(location);
        }
    }

    private void updateRecurring(boolean isRecurring) {
        view.setRecurringIndicator(isRecurring);
    }

    /**
     * All-day events show only a label, with a null secondary text. Upcoming events show a
     * countdown, ongoing events show their end time, and other statuses show the start and end
     * times.
     */
    private void updateTime(
        long startTime,
        long endTime,
        boolean isAllDay,
        EJoinNowEventStatus status) {
        if (isAllDay) {
            String primaryText = JoinNowUtil.getAllDayLabel();
            view.setPrimaryText(primaryText, R.color.colorNeutralF06, status);
            String secondaryText = null;
            view.setSecondaryText(secondaryText, R.color.colorNeutralF05, status);
            return;
        }
        if (status == EJoinNowEventStatus.UPCOMING) {
            // startTime is in server time, so the current time is converted before subtracting.
            // Start 10:30 with server-now 10:20 gives 600000 ms to format.
            long offset = startTime - DateUtils2.toServerTime(System.currentTimeMillis());
            String nextText = DurationFormatter.formatDuration(this.context, offset, true);
            view.setLabel(R.string.starts_in, R.color.colorSuccessF02, status);
            view.setSecondaryText(nextText, R.color.colorSuccessF02, status);
        } else if (status == EJoinNowEventStatus.ONGOING) {
            long finishTime = DateUtils2.toLocalTime(endTime);
            String finishAt = DurationFormatter.formatTime(finishTime, this.context);
            view.setLabel(R.string.now_until, R.color.colorWarningF02, status);
            view.setSecondaryText(finishAt, R.color.colorWarningF02, status);
        } else {
            long beginTime = DateUtils2.toLocalTime(startTime);
            String beginAt = DurationFormatter.formatTime(beginTime, this.context);
            long finishTime = DateUtils2.toLocalTime(endTime);
            String finishAt = DurationFormatter.formatTime(finishTime, this.context);
            view.setPrimaryText(beginAt, R.color.colorNeutralF06, status);
            view.setSecondaryText(finishAt, R.color.colorNeutralF05, status);
        }
    }

    private void updateTitle(String title, EJoinNowEventStatus status) {
        boolean emptyTitle = TextUtils.isEmpty(title);
        if (emptyTitle) {
            Logger2.info(LOG_TAG, "Title is empty");
        }
        // A null or empty title is shown as the no_title string and logged.
        String displayTitle =
                emptyTitle ? this.context.getResources().getString(R.string.no_title) : title;
        view.setTitle(displayTitle, status);
    }

    /**
     * This is the action bindActions made current. It is ACTION_NONE when a join action is also
     * present.
     */
    IJoinNowEventAction getCallAction() {
        return eventModel.getCurrentAction();
    }

    IJoinNowEventAction getJoinAction() {
        return eventModel.getJoinAction();
    }

    /**
     * The call button triggers either a phone call or an ixvaLor intent, depending on the current
     * action's type. Any other type does nothing.
     */
    public void handleIxvaLorClick() {
        IJoinNowEventAction action = getCallAction();
        if (action == null) {
            Logger2.error(LOG_TAG, "The dial in action is null");
            return;
        }
        if (action.getActionType() == EJoinNowEventActionType.ACTION_CALL) {
            view.performAction(JoinNowUtil.createCallIntent(action), getEventStatus());
        } else if (action.getActionType() == EJoinNowEventActionType.ACTION_IXVALOR) {
            view.performAction(JoinNowUtil.createIxvaLorIntent(action), getEventStatus());
        }
    }

    public void handleJoinClick() {
        IJoinNowEventAction action = getJoinAction();
        if (action == null) {
            Logger2.error(LOG_TAG, "The join action is null");
            return;
        }
        view.performAction(JoinNowUtil.createJoinIntent(action), getEventStatus());
    }

    /**
     * Passes the stored action types and event to the adapter's listener, so the manager must
     * already hold them from bind and bindActions.
     */
    void notifyItemChanged() {
        ArrayList<Integer> actionType = eventModel.getActionTypes();
        IJoinNowEvent event = eventModel.getEvent();
        listener.onEventSelectionChanged(actionType, event);
    }
}
