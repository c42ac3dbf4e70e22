/*
 * Receiver for IZoomMeetingUiController.updateMeetingAlternativeHosts, taking a result type and a
 * list of extension id strings.
 */
package com.selvedex.core.video;

import java.util.ArrayList;

public abstract class IUpdateMeetingAlternativeHostsCallback {
    public abstract void onUpdateResult(EUpdateMeetingAlternativeHostsResultType resultType, ArrayList<String> invalidExtensionIdList);
}
