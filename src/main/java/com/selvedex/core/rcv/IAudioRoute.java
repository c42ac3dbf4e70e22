/*
 * Abstract audio-routing contract with no native proxy, so a subclass supplies every method. It
 * covers starting and stopping on a route type, changing or overriding the route, and reporting
 * current and available routes. It also covers native call mode, and a delegate that can be set
 * and removed.
 */
package com.selvedex.core.rcv;

import java.util.HashSet;

public abstract class IAudioRoute {
    public abstract void audioSessionDidActivate();

    public abstract void audioSessionDidDeactivate();

    /**
     * Declared as HashSet rather than Set, so implementations must return that concrete class.
     */
    public abstract HashSet<EAudioRouteType> availableRoutes();

    public abstract void changeRoute(EAudioRouteType audioRouteType, boolean isOverride);

    public abstract String currentBluetoothName();

    public abstract EAudioRouteType currentRoute();

    public abstract IAudioRouteDescription currentRouteDescription();

    public abstract void enterNativeCallMode();

    public abstract boolean isActive();

    public abstract void overrideRoute(boolean isOverride);

    public abstract void quitNativeCallMode();

    public abstract void removeAudioRouteDelegate(IAudioRouteDelegate iAudioRouteDelegate);

    public abstract void setAudioRouteDelegate(IAudioRouteDelegate iAudioRouteDelegate);

    public abstract void start(EAudioRouteType audioRouteType);

    public abstract void stop();

    public abstract EAudioRouteType updateCurrentRoute(EAudioRouteType currentRoute, HashSet<EAudioRouteType> avaiableRoutes);
}
