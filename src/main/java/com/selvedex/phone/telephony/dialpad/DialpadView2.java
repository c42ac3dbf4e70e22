/*
 * Lets the presenter push the selected caller ID and the voicemail and transfer button states into
 * the dialpad screen.
 */
package com.selvedex.phone.telephony.dialpad;

import com.selvedex.core.phone.telephony.ICallerIdItem;

import base.BaseView;

public interface DialpadView2 extends BaseView {
    void onCallerIdSelected(ICallerIdItem item);
    void updateVoiceMailButton(String serverReason, boolean shouldShowVoiceMail);
    void updateTransferButton(boolean shouldShowBlindTransfer);
}
