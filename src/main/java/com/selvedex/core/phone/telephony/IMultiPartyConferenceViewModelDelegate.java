/*
 * Abstract callback for Java subclasses; onConferencePartiesUpdate carries no arguments about what
 * changed.
 */
package com.selvedex.core.phone.telephony;

import java.util.HashMap;

public abstract class IMultiPartyConferenceViewModelDelegate {
    public abstract void onConferencePartiesUpdate();
}
