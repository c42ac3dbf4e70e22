/*
 * Abstract media track exposing its enabled state, id, kind and MediaStreamTrackState; toString is
 * redeclared abstract, so each subclass must implement it.
 */
package com.selvedex.core.rcv;

public abstract class IMediaStreamTrack {
    public abstract boolean getEnabled();

    public abstract String getId();

    public abstract String getKind();

    public abstract MediaStreamTrackState getState();

    public abstract void setEnabled(boolean enabled);

    public abstract String toString();
}
