/*
 * Holds the virtual background state of the process: the chosen effect name, the configuration
 * object and the set of camera sources registered with it. All of this is held in one instance,
 * reached through getInstance. The class only stores these values, and callers read them back
 * through the getters.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.IVbgController;
import com.selvedex.core.rcv.VirtualBackgroundConfiguration;
import com.selvedex.pal.rcv.media.RcvVideoSource;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The virtual background state of the process: chosen effect, configuration and the camera
 * sources that run the background processor.
 */
public final class RcvIVbgController extends IVbgController {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final RcvIVbgController INSTANCE = new RcvIVbgController();
    /**
     * Adding the same source twice keeps one entry. Iterators see a snapshot, so sources can be
     * added or removed while another thread iterates.
     */
    private final Set<RcvVideoSource> videoSources = new CopyOnWriteArraySet<>();
    /**
     * Starts empty; vbConfig stays null until setVbConfig is called.
     */
    private String effectName = "";
    private VirtualBackgroundConfiguration vbConfig;

    public static RcvIVbgController getInstance() {
        return INSTANCE;
    }

    public String currentEffectName() {
        return effectName;
    }

    public void setEffect(String effectName) {
        this.effectName = effectName;
    }

    public VirtualBackgroundConfiguration getVbConfig() {
        return vbConfig;
    }

    public void setVbConfig(VirtualBackgroundConfiguration configuration) {
        vbConfig = configuration;
    }

    public void setVideoSource(RcvVideoSource source) {
        videoSources.add(source);
    }

    public void removeVideoSource(RcvVideoSource source) {
        videoSources.remove(source);
    }
}
