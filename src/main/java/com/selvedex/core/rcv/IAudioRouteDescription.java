/*
 * Abstract route description given as lists of input and output port descriptions.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IAudioRouteDescription {
    public abstract ArrayList<IAudioPortDescription> inputs();

    public abstract ArrayList<IAudioPortDescription> outputs();
}
