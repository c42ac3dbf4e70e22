/*
 * Holds four video-processing switches as boxed Booleans that the core reads and writes. Virtual
 * background starts on and the other three start off. The setters take Object and cast it to
 * Boolean.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.IVideoProcessConfiguration;

/**
 * Video processing switches; virtual background defaults on, the others off.
 */
public class RcvVideoProcessingConfiguration extends IVideoProcessConfiguration {
    /**
     * Boxed values are used so that a null passed to a setter is stored and later returned by the
     * getter.
     */
    private Boolean halfFrameQ1Enabled = false;
    private Boolean simulcastEnabled = false;
    private Boolean swEncodingEnabled = false;
    private Boolean vbgEnabled = true;

    @Override
    public Boolean getHalfFrameQ1Enabled() {
        return halfFrameQ1Enabled;
    }

    @Override
    public Boolean getSimulcastEnabled() {
        return simulcastEnabled;
    }

    @Override
    public Boolean getSwEncodingEnabled() {
        return swEncodingEnabled;
    }

    @Override
    public Boolean getVbgEnabled() {
        return vbgEnabled;
    }

    @Override
    public void setHalfFrameQ1Enabled(Object arg) {
        // Passing anything that is not a Boolean throws ClassCastException here, and the stored
        // value stays as it was.
        halfFrameQ1Enabled = (Boolean) arg;
    }

    @Override
    public void setSimulcastEnabled(Object arg) {
        simulcastEnabled = (Boolean) arg;
    }

    @Override
    public void setSwEncodingEnabled(Object arg) {
        swEncodingEnabled = (Boolean) arg;
    }

    @Override
    public void setVbgEnabled(Object arg) {
        vbgEnabled = (Boolean) arg;
    }
}
