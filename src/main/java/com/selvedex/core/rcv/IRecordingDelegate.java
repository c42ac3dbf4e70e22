/*
 * Listener given to IRecordingUiController.setDelegate; onUpdate receives that controller and an
 * error.
 */
package com.selvedex.core.rcv;

public abstract class IRecordingDelegate {
    public abstract void onUpdate(IRecordingUiController controller, IMeetingError error);
}
