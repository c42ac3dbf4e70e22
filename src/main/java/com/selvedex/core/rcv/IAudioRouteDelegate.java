/*
 * Callback contract with no native proxy for route interruptions and route changes. A route change
 * carries the reason plus the old and new descriptions.
 */
package com.selvedex.core.rcv;

public abstract class IAudioRouteDelegate {
    public abstract void didBeginInterruption(IAudioRoute route);

    public abstract void didChangedRoute(IAudioRoute audioRoute, EAudoRouteChangedReason reason, IAudioRouteDescription oRoute, IAudioRouteDescription nRoute);

    public abstract void didEndInterruption(IAudioRoute iAudioRoute, boolean shouldResume);
}
