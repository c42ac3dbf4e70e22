/*
 * Callbacks through which CarrierNumberPresenter reports a save, an invalid number or a number
 * already in use.
 */
package com.selvedex.foundation.sign.accountsetup;

import base.BaseView;

public interface CarrierNumberView extends BaseView {
    void onNumberSaved();

    void onNumberInvalid();

    void onNumberInUse();
}
