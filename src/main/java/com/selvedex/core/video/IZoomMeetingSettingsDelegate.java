/*
 * Listener given to IZoomSettingsUiController.create, taking a join URI, a long number and a
 * setting type list.
 */
package com.selvedex.core.video;

import java.util.ArrayList;

public abstract class IZoomMeetingSettingsDelegate {
    public abstract void onUpdateZoomJoinUri(String zoomJoinUri);

    public abstract void onUpdateZoomPMI(long number);

    public abstract void onUpdateZoomSettingsList(ArrayList<EZoomMeetingSettingType> list);
}
