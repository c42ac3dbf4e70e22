package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class ICallerIdDelegate {
    public abstract boolean isViewActive();

    public abstract void onCallerIdChanged();

    public abstract void onCallerIdFetched(ArrayList<ICallerIdItem> callerIdList);

    public abstract void onSettingsLoaded(Object settings);
}
