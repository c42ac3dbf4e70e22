package com.selvedex.phone.telephony.activecall.callparty.multicalls;

import com.selvedex.phone.telephony.activecall.ActiveCallError;

/**
 * This interface describes how to communicate with the MultiCallPartiesView.
 */
public interface MultiCallPartiesListener {
    void onDataSourceSet(MultiCallPartyList pPartyList);

    void onCallPartySelected(ActiveCallError pError);

    /**
     * When isDurationChanged is true, only the row's status and duration need refreshing, not the
     * whole row.
     */
    void onItemUpdated(int index, boolean isDurationChanged);
}
