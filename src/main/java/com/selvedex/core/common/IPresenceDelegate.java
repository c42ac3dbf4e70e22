/*
 * Receives each new EPrensenceState; an implementation is what IPresenceUiController.create takes.
 */
package com.selvedex.core.common;

public abstract class IPresenceDelegate {
    public abstract void onPresenceChanged(EPrensenceState ePrensenceState);
}
