/*
 * Loads one event by id and holds the edit state for the edit screen. The detail controller loads
 * the event and signals onReady, which hands the event to the view. The event is then turned once
 * into an EventDataModel, which the screen's field list edits in place. saveModel sends that model
 * to the UI controller. Two inner delegates receive the controller callbacks: one reports the edit
 * result and the other watches for the event being deactivated. The saving flag, shared between
 * them, stops the app's own save from being reported as a deletion.
 */
package com.selvedex.message.events.edit;

import android.content.Context;

import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.EventDataModel;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemEventDetailDelegate;
import com.selvedex.core.IItemEventDetailUiController;
import com.selvedex.core.IItemEventUiController;
import com.selvedex.core.IItemEventViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.events.create.CreateEventFieldList;

import com.selvedex.message.events.GroupNavigator;

public class EditEventPresenter extends IModelReadyCallback {
    private IItemEventUiController uiController;
    private IItemEventDetailUiController detailUiController;
    private EventDataModel eventModel;
    private EditEventView view;
    private EditEventDetailDelegate detailDelegate;
    private IItemEventViewModelDelegate viewModelDelegate;
    /**
     * True from saveModel until the edit callback arrives.
     */
    private boolean saving = false;

    public EditEventPresenter(EditEventView view) {
        this.view = view;
        detailDelegate = new EditEventDetailDelegate();
        viewModelDelegate = new EditEventViewModelDelegate();
        // Both controllers get this presenter's delegates plus the view.
        uiController = ControllerFacade.createItemEventUi(viewModelDelegate, view);
        detailUiController = ControllerFacade.createItemEventDetailUi(detailDelegate, view);
    }

    public IItemEvent getEvent() {
        return detailUiController.getEvent();
    }

    /**
     * Built from the loaded event on the first call and reused after that. The field list and
     * onFieldValueChanged therefore all edit the same instance. The event must have loaded before
     * the first call.
     */
    public EventDataModel getEventModel() {
        if (eventModel == null) {
            eventModel = GroupNavigator.toEventDataModel(detailUiController.getEvent());
        }
        return eventModel;
    }

    /**
     * Builds the screen's field list on the shared model, so that edits to the fields land in the
     * object that saveModel later sends.
     */
    public CreateEventFieldList createAdapter(Context context) {
        EventDataModel model = getEventModel();
        return new CreateEventFieldList(context, model, true);
    }

    /**
     * The callback is wrapped together with the view. When loading completes it invokes onReady,
     * which passes the event to the view.
     */
    public void initialize(long modelId) {
        if (detailUiController != null) {
            detailUiController.initControllerById(modelId, CallbackWrappers.wrapModelReady(this, view));
        }
    }

    /**
     * Sets saving before it starts the edit, so that a deactivation update that arrives during the
     * save is not shown as a deletion. The edit targets the event held by the detail controller.
     */
    public void saveModel(EventDataModel model) {
        saving = true;
        if (uiController != null) {
            uiController.editEvent(detailUiController.getEvent(), model);
        }
    }

    @Override
    public void onReady() {
        view.onEventReady(getEvent());
    }

    /**
     * Detail callbacks; only data updates are acted on, to detect deletion.
     */
    private class EditEventDetailDelegate extends IItemEventDetailDelegate {

        @Override
        public void onGroupNamesGot(String names) {
            //do nothing
        }

        @Override
        public void onItemEventDeleteCallback(EEventActionStatus status) {
            //do nothing
        }

        @Override
        public void onItemEventEditCallback() {
            //do nothing
        }

        @Override
        public void onItemEventDataUpdate(IItemEvent event) {
            // A deactivation not caused by our own save means the event was deleted
            if (event.getDeactivated() && !saving) {
                view.onEventDeleted();
            }
        }

        @Override
        public void onItemPermissionQueried(boolean b) {
            //do nothing
        }
    }

    private class EditEventViewModelDelegate extends IItemEventViewModelDelegate {

        /**
         * Clears saving before it notifies the view. Any status other than success counts as a
         * failure.
         */
        @Override
        public void onItemEventEditCallback(EEventActionStatus status) {
            saving = false;
            if (status == EEventActionStatus.EVENT_ACTION_SUCCESS) {
                view.onEditSuccess();
            } else {
                view.onSaveFailed();
            }
        }

        @Override
        public void onItemEventCreateCallback(EEventActionStatus status) {
            //do nothing
        }

        @Override
        public void onGroupUpdate() {
            //do nothing
        }

        @Override
        public void onItemEventsListDataUpdate() {
            //do nothing
        }
    }

}
