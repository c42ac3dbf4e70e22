/*
 * Listener that is told when the ERL list changes and is given the keyword of a search result.
 */
package com.selvedex.core.phone.telephony;

public abstract class IEmergencyResponseLocationUiControllerDelegate {
    public abstract void onERLListUpdated();

    public abstract void onSearchResult(String keyword);
}
