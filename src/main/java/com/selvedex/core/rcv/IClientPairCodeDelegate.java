/*
 * Abstract delegate: a subclass receives two boolean pair-code setting notifications.
 */
package com.selvedex.core.rcv;

public abstract class IClientPairCodeDelegate {
    public abstract void onQueryPairCodeSetting(boolean enable);

    public abstract void onShowPairCodeSetting(boolean isShown);
}
