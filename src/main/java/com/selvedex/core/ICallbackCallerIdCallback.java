/*
 * Callback a subclass implements to receive the list of fetched callback caller ids.
 */
package com.selvedex.core;

import java.util.ArrayList;

public abstract class ICallbackCallerIdCallback {
    public abstract void onCallerIdFetched(ArrayList<ICallbackCallerIdItem> callerIds);
}
