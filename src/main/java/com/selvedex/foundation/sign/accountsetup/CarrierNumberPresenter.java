/*
 * Validates a carrier phone number and saves it through the carrier-number UI controller,
 * reporting the result to a CarrierNumberView. The controller comes from ControllerFacade when the
 * presenter is built, and submitCarrierNumber is the only entry point.
 */
package com.selvedex.foundation.sign.accountsetup;

import android.text.TextUtils;

import com.selvedex.core.phone.telephony.ICarrierNumberUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class CarrierNumberPresenter {

    private final CarrierNumberView view;
    private final ICarrierNumberUiController numberController;

    public CarrierNumberPresenter(CarrierNumberView view) {
        this.view = view;
        numberController = ControllerFacade.createCarrierNumberUi();
    }

    /**
     * Returns true only when the number is saved; each of the three outcomes calls exactly one
     * view callback.
     */
    public boolean submitCarrierNumber(String number) {
        if (TextUtils.isEmpty(number) || !numberController.isValid(number)) {
            view.onNumberInvalid();
            return false;
        }

        // A business mobile number is never treated as in use, even if it already appears in the
        // caller IDs.
        boolean inUse = !numberController.isBusinessMobileNumber(number)
                && numberController.isExistInCallerIds(number);
        if (inUse) {
            view.onNumberInUse();
            return false;
        } else {
            numberController.setCarrierNumber(number);
            view.onNumberSaved();
            return true;
        }
    }
}
