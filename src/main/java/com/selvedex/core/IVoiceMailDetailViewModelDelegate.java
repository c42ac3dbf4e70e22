/*
 * Callbacks that a Java implementer receives about a voicemail detail: it loaded, it was updated,
 * its read status changed, it was deleted, or a transcription download finished.
 */
package com.selvedex.core;

public abstract class IVoiceMailDetailViewModelDelegate {
    public abstract void onVoiceMailDeleted(IVoicemail voicemail, int index);
    public abstract void onVoiceMailDetailLoaded();
    public abstract void onVoiceMailReadStatusUpdated(IVoicemail voicemail, int index);
    public abstract void onVoiceMailTranscriptionDownload(boolean success);
    public abstract void onVoiceMailUpdated();
}
