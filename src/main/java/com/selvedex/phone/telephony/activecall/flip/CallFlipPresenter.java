/*
 * Loads forward numbers for the flip screen, either from the controller's already fetched list or
 * through a request with a callback. Before the list reaches the view, each number is rewritten
 * into local canonical form. A failed request shows an error dialog instead.
 */
package com.selvedex.phone.telephony.activecall.flip;

import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.ICallFlipUiController;
import com.selvedex.core.IForwardNumberViewModel;
import com.selvedex.core.IRequestForwardNumbersCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;

import java.util.ArrayList;
import java.util.List;

class CallFlipPresenter {
    private final CallFlipView view;
    private final ICallFlipUiController controller;
    /**
     * Receives the request result; loading is hidden whether it succeeded or not.
     */
    private IRequestForwardNumbersCallback callback = new IRequestForwardNumbersCallback() {
        @Override
        public void onResult(boolean success, ArrayList<IForwardNumberViewModel> arrayList) {
            view.hideLoading();
            if (success) {
                formatPhoneNumbers(arrayList);
                view.showForwardNumbers(arrayList);
            } else {
                view.showFlipNumbersError();
            }
        }
    };

    CallFlipPresenter(CallFlipView view) {
        this.view = view;
        this.controller = ControllerFacade.createCallFlipUi();
    }

    /**
     * Rewrites each model's phone number in place with the local canonical form from
     * PhoneNumberUtil2; an empty list leaves nothing to do.
     */
    private void formatPhoneNumbers(List<IForwardNumberViewModel> forwardNumbers) {
        for (IForwardNumberViewModel model : forwardNumbers) {
            String localCanonical = PhoneNumberUtil2.getInstance().toLocalCanonical(model.phoneNumber());
            model.setPhoneNumber(localCanonical);
        }
    }

    void loadForwardNumbers() {
        // Numbers already fetched are shown at once, with no loading indicator.
        if (controller.isForwardNumbersFetched()) {
            ArrayList<IForwardNumberViewModel> forwardNumbers = controller.getForwardNumbers();
            formatPhoneNumbers(forwardNumbers);
            view.showForwardNumbers(forwardNumbers);
        } else {
            requestForwardNumbers();
            view.showLoading();
        }
    }

    void requestForwardNumbers() {
        controller.requestForwardNumbers(CallbackWrappers.wrapRequestForwardNumbers(callback, view));
    }
}
