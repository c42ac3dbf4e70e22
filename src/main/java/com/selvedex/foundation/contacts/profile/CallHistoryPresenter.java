/*
 * Acts as the delegate of a call history controller that it creates for one contact id and history
 * type. loadHistory asks the controller for the calls of the stored phone number, and the load
 * callback passes the controller's view model to the view. The view must also implement BaseView,
 * because the constructor casts it.
 */
package com.selvedex.foundation.contacts.profile;

import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.ICallHistoryUiController;
import com.selvedex.core.ICallHistoryViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

import base.BaseView;

/**
 * Loads the calls of one history entry with the contact and hands them to the profile.
 */
class CallHistoryPresenter extends ICallHistoryViewModelDelegate {
    private final CallHistoryView view;
    private final String phoneNumber;
    private final ICallHistoryUiController controller;

    CallHistoryPresenter(long contactId, ECallHistoryType historyType, CallHistoryView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
        controller = ControllerFacade.createFamilyCallHistoryUi(contactId, historyType, this, (BaseView) view);
    }

    void loadHistory() {
        controller.loadCallHistory(phoneNumber);
    }

    @Override
    public void onCallHistoryLoaded() {
        view.showCallHistory(controller.getViewModel());
    }
}
