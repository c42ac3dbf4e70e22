/*
 * Receives a presence state and a flag saying whether that setting was authorized.
 */
package com.selvedex.core.common;

public abstract class IPresenceSettingDelegate {
    public abstract void onPresenceSetting(EPrensenceState presenceState, boolean authorized);
}
