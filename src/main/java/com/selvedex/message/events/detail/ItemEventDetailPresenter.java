/*
 * Mediates between the event detail controller and its view. It loads an event by id, asks for
 * edit permission once the model is ready, and turns controller updates into show, update,
 * deleted, close and failure calls on the view.
 */
package com.selvedex.message.events.detail;

import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemEventDetailDelegate;
import com.selvedex.core.IItemEventDetailUiController;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;

class ItemEventDetailPresenter extends IItemEventDetailDelegate {
    private final ItemEventDetailView view;
    private final IItemEventDetailUiController uiController;
    /**
     * Kept in a field, so the callback stays referenced after loadEvent returns.
     */
    private IModelReadyCallback readyCallback;

    ItemEventDetailPresenter(ItemEventDetailView view) {
        this.view = view;
        this.uiController = ControllerFacade.createItemEventDetailUi(this, view);
    }

    public boolean canDelete() {
        return this.uiController.isDeletePermission();
    }

    public void deleteEvent() {
        this.uiController.deleteEvent(this.uiController.getEvent());
    }

    void loadEvent(long id) {
        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                // Permission is queried only after the event is shown; the answer comes back
                // through onItemPermissionQueried.
                view.showEvent(uiController.getEvent());
                uiController.queryEditPermission();
            }
        };
        this.uiController.initControllerById(id, CallbackWrappers.wrapModelReady(readyCallback, this.view));
    }

    @Override
    public void onItemEventDataUpdate(IItemEvent iItemEvent) {
        // A deactivated event is reported as deleted; otherwise the view gets the controller's
        // current event, not the argument.
        if (iItemEvent.getDeactivated()) {
            view.showDeleted();
        } else {
            view.onEventUpdated(uiController.getEvent());
        }
    }

    @Override
    public void onItemEventDeleteCallback(EEventActionStatus status) {
        // Runs before the status is checked, so it happens for every status, unhandled ones
        // included.
        view.showLoading3();

        switch (status) {
            case EVENT_ACTION_SUCCESS:
                this.view.onCloseRequested();
                break;
            case EVENT_ACTION_FAIL:
                this.view.onDeleteFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemPermissionQueried(boolean b) {
        view.onPermissionQueried(b, uiController.isDeletePermission());
    }

    @Override
    public void onItemEventEditCallback() {

    }

    @Override
    public void onGroupNamesGot(String groupNames) {

    }
}
