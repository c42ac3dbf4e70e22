/*
 * Holds the input and output port lists for one audio route snapshot, filled through the two add
 * methods and read through inputs and outputs.
 */
package com.selvedex.pal.rcv.audio;

import com.selvedex.core.rcv.IAudioPortDescription;
import com.selvedex.core.rcv.IAudioRouteDescription;

import java.util.ArrayList;

public class RcvAudioRouteDescription extends IAudioRouteDescription {
    private ArrayList<IAudioPortDescription> mInputs;
    private ArrayList<IAudioPortDescription> mOutPuts;

    public RcvAudioRouteDescription() {
        mInputs = new ArrayList<>();
        mOutPuts = new ArrayList<>();
    }

    public void AddInputAudio(IAudioPortDescription desc) {
        mInputs.add(desc);
    }

    public void AddOutPutAudio(IAudioPortDescription desc) {
        mOutPuts.add(desc);
    }

    @Override
    public ArrayList<IAudioPortDescription> inputs() {
        // The live list is returned, not a copy, so any change a caller makes is seen by later
        // readers.
        return mInputs;
    }

    @Override
    public ArrayList<IAudioPortDescription> outputs() {
        return mOutPuts;
    }
}
