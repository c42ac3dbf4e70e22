/*
 * Wraps an RCV event listener so that events reach it only while the listener and a flag object
 * are both still strongly held somewhere else and the flag's isOn() returns true. guard() builds
 * the wrapper, and WeakGuard holds both objects.
 */
package com.selvedex.foundation.app.platform;

import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IRcvEventListener;
import com.selvedex.core.rcv.RcvEvent;

public final class RcvListeners {
    private static class GuardedRcvListener extends IRcvEventListener {
        WeakGuard<IRcvEventListener> guardHolder;

        public GuardedRcvListener(IRcvEventListener realListener, base.BaseView flag) {
            this.guardHolder = new WeakGuard<>(realListener, flag);
        }

        @Override
        public void onRcvEvent(RcvEvent event, IParticipant convParti) {
            IRcvEventListener realListener;
            // The target is read into a local before the call, so it cannot be collected between
            // the check and the delivery.
            if (this.guardHolder.isValid() && (realListener = this.guardHolder.getTarget()) != null) {
                realListener.onRcvEvent(event, convParti);
            }
        }
    }

    public static IRcvEventListener guard(IRcvEventListener realListener, base.BaseView guard) {
        return new GuardedRcvListener(realListener, guard);
    }
}
