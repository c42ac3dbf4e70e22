/*
 * Holds the name and route type of one audio port, both filled in through setters.
 */
package com.selvedex.pal.rcv.audio;

import com.selvedex.core.rcv.EAudioRouteType;
import com.selvedex.core.rcv.IAudioPortDescription;

/**
 * One audio device of the current route description.
 */
public class RcvAudioPortDescription extends IAudioPortDescription {
    /**
     * Both fields stay null until their setters are called.
     */
    private String portName;
    private EAudioRouteType routeType;

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setRouteType(EAudioRouteType routeType) {
        this.routeType = routeType;
    }
}
