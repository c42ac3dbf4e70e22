package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IAudioRouteDescription {
    public abstract void AddInputAudio(IAudioPortDescription desc);

    public abstract void AddOutPutAudio(IAudioPortDescription desc);

    public abstract ArrayList<IAudioPortDescription> inputs();

    public abstract ArrayList<IAudioPortDescription> outputs();
}
