/*
 * Callback view that receives the list of available caller IDs together with the one that was
 * chosen.
 */
package com.selvedex.foundation.settings.callerids;

import com.selvedex.core.phone.telephony.ICallerIdItem;

import java.util.List;

import base.BaseView;

public interface CallerIdSelectionListener extends BaseView {
    void onCallerIdSelected(List<ICallerIdItem> callerIds, ICallerIdItem selectedCallerId);
}
