/*
 * Callback for showing a transfer target's display name and subtitle.
 */
package com.selvedex.phone.telephony.activecall;

import base.BaseView;

public interface CallTransferView extends BaseView {

    void showTransferTarget(String displayName, String subTitle);
}
