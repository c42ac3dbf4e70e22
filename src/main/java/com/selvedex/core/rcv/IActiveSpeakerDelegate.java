/*
 * Declares callbacks for the active speaker's index and participant, view readiness, textual
 * indicator and thumbnail participant.
 */
package com.selvedex.core.rcv;

public abstract class IActiveSpeakerDelegate {
    public abstract void onActiveSpeakerUpdate(int activeIndex, IParticipant activeSpeaker);

    public abstract void onActiveSpeakerViewReady(boolean isReady);

    public abstract void onTextualIndicatorUpdate(IParticipant indicator);

    public abstract void onThumbnailParticipantUpdate(IParticipant participant);
}
