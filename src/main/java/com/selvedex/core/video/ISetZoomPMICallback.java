/*
 * Receiver passed to IZoomSettingsUiController.setPMI; it gets an ESetPmiError status and a long.
 */
package com.selvedex.core.video;

public abstract class ISetZoomPMICallback {
    public abstract void onPMISet(ESetPmiError status, long pmi);
}
