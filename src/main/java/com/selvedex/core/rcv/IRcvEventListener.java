/*
 * Listener handed an RcvEvent together with an IParticipant.
 */
package com.selvedex.core.rcv;

public abstract class IRcvEventListener {
    public abstract void onRcvEvent(RcvEvent event, IParticipant convParti);
}
