/*
 * Abstract callbacks for participant-count and screen-share changes; no native proxy.
 */
package com.selvedex.core.rcv;

public abstract class IVideoLayoutDelegate {
    public abstract void onParticipantsCountChanged(int number);

    public abstract void onShareScreenChanged(boolean isSharing, boolean isLocal);
}
