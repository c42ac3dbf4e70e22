/*
 * A single no-argument callback signalling that caller IDs changed.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class ICallerIdDelegate {
    public abstract void onCallerIdChanged();
}
