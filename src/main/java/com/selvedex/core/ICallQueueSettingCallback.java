/*
 * Callbacks a subclass implements to receive an error code together with the call queue list, on
 * fetch and on update.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class ICallQueueSettingCallback {
    public abstract void onCallQueueListFetched(EUIControllerCommonErrorCode errorCode, ArrayList<ICallQueuePresenceViewModel> callQueues);
    public abstract void onCallQueueListUpdate(EUIControllerCommonErrorCode errorCode, ArrayList<ICallQueuePresenceViewModel> callQueues);
}
