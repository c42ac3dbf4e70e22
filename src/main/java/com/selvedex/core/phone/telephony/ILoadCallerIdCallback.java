/*
 * Receives all the fetched caller ID items at once, as one ArrayList of ICallerIdItem.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class ILoadCallerIdCallback {
    public abstract void onCallerIdFetched(ArrayList<ICallerIdItem> data);
}
