/*
 * Connects the create-event screen to the event controller. It builds a default model starting at
 * the next time slot, wraps it in a CreateEventFieldList, forwards the finished model to the
 * controller, and reports the create result back to the view.
 */
package com.selvedex.message.events.create;

import android.content.Context;

import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.IItemEventUiController;
import com.selvedex.core.IItemEventViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

import com.selvedex.message.events.GroupNavigator;

import java.util.Calendar;

public class CreateEventPresenter extends IItemEventViewModelDelegate {

    private final CreateEventView view;
    private final IItemEventUiController uiController;

    public CreateEventPresenter(CreateEventView view) {
        this.view = view;
        // The controller is built with this presenter as its delegate, so the create result
        // arrives through onItemEventCreateCallback.
        this.uiController = ControllerFacade.createItemEventUi(this, view);
    }

    private static void fillDefaultTimes(EventDataModel model) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Rounds now down to a slot boundary and adds one slot, so the start is always after now;
        // e.g. with a 3,600,000 slot, now 10,000,000 gives 7,200,000 + 3,600,000 = 10,800,000.
        long nextHour = now - now % GroupNavigator.TIME_SLOT_MILLIS + GroupNavigator.TIME_SLOT_MILLIS;
        long endHour = nextHour + GroupNavigator.DEFAULT_EVENT_DURATION_MILLIS;
        model.setStartDate(nextHour);
        model.setEndDate(endHour);
    }

    public static EventDataModel createDefaultModel() {
        EventDataModel model = EventDataModel.createEventDataModel();
        fillDefaultTimes(model);
        return model;
    }

    public void createEvent(EventDataModel model) {
        this.uiController.createEvent(model);
    }

    public CreateEventFieldList createFieldList(Context context) {
        EventDataModel model = createDefaultModel();
        // autoAdjustMinutes is false, so the time fields always show the model's own start and end
        // times.
        return new CreateEventFieldList(context, model, false);
    }

    @Override
    public void onItemEventCreateCallback(EEventActionStatus status) {
        // Statuses other than success and fail reach no view method.
        switch (status) {
            case EVENT_ACTION_SUCCESS:
                this.view.onCreateSucceeded();
                break;
            case EVENT_ACTION_FAIL:
                this.view.onCreateFailed();
                break;
        }
    }

    @Override
    public void onItemEventsListDataUpdate() {

    }

    @Override
    public void onItemEventEditCallback(EEventActionStatus status) {

    }

    @Override
    public void onGroupUpdate() {

    }
}
