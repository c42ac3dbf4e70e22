/*
 * Callbacks the flip presenter uses to show loading, the fetched forward numbers or a fetch error.
 */
package com.selvedex.phone.telephony.activecall.flip;

import com.selvedex.core.IForwardNumberViewModel;

import java.util.List;

import base.BaseView;

public interface CallFlipView extends BaseView {
    void showForwardNumbers(List<IForwardNumberViewModel> forwardNumbers);

    void hideLoading();

    void showLoading();

    void showFlipNumbersError();
}
