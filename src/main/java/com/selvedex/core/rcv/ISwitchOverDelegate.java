/*
 * Callback that says whether switch-over is supported, with the current switch info.
 */
package com.selvedex.core.rcv;

public abstract class ISwitchOverDelegate {
    public abstract void onSwitchOverStatusChanged(boolean isSupported, MeetSwitchInfo currentInfo);
}
