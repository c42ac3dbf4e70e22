/*
 * Listener for live transcription. It receives history lists with an update-history type, settings
 * changes, and single transcription entries tagged with an update type.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class ILiveTranscriptionDelegate {
    public abstract void onUpdateHistory(ArrayList<ILiveTranscriptionEventData> currentList, ELiveTranscriptionUpdateHistoryType type);

    public abstract void onUpdateSettings(ILiveTranscriptionSettingsEventData settings);

    public abstract void onUpdateTranscription(ILiveTranscriptionEventData transcription, ELiveTranscriptionUpdateType type);
}
