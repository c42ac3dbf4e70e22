/*
 * Receives notice that tone settings have loaded, with one flag, and updates for a single
 * EPlayTonesEvent carrying icon and animation flags.
 */
package com.selvedex.core.rcv;

public abstract class IPlayTonesConfigureDelegate {
    public abstract void onPlayTonesConfigLoaded(boolean entererInternal);

    public abstract void onPlayTonesEventUpdated(EPlayTonesEvent plainTonesEvent, boolean useIcon, boolean startAnimation);
}
