/*
 * Abstract callback with no native proxy that receives audio levels as floats.
 */
package com.selvedex.core.rcv;

public abstract class IAudioLevelDelegate {
    public abstract void onAudioLevelChanged(float level);
}
