/*
 * Receives boolean results when settings are loaded or updated.
 */
package com.selvedex.core.rcv;

public abstract class IRcvSettingsDelegate {
    public abstract void onSettingsLoaded(boolean b);

    public abstract void onSettingsUpdated(boolean b);
}
