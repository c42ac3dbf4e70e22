/*
 * Callback that receives a web settings URI string paired with its enum kind.
 */
package com.selvedex.core;

public abstract class IWebSettingsViewModelDelegate {
    public abstract void onWebSettingsUriReady(EWebSettingsUri uriType, String uri);
}
