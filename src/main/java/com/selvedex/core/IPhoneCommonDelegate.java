/*
 * Declares callbacks that a subclass implements. IPhoneCommonUiController.create takes one and
 * passes it to native code.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class IPhoneCommonDelegate {
    public abstract void onDeviceInfoFailed();
    public abstract void onMonitoredExtensionIncomingCallArrived(ArrayList<IActiveCallInfoModel> activeCallInfoModels);
}
