/*
 * Controls which participants are pinned. Callers pin or unpin single participants, unpin
 * everyone, cap the pin count and read the pinned list, and they register or drop
 * ISpeakerPinningDelegate objects through addDelegate and removeDelegate. CppProxy, the only
 * concrete subclass here, keeps a native handle and forwards each call with that handle to a
 * matching native method. No pin state is held on the Java side.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISpeakerPinningUiController {
    public abstract void addDelegate(ISpeakerPinningDelegate speakerPinningDelegateProxy);

    public abstract ArrayList<IParticipant> getPinnedSpeakerList();

    public abstract void removeDelegate(ISpeakerPinningDelegate speakerPinningDelegateProxy);

    public abstract void setParticipantPinned(IParticipant participant);

    public abstract void setParticipantUnpinned(IParticipant participant);

    public abstract void unpinnedAllPinnedSpeakers();

    public abstract void setMaxPinnedCount(int count);

    private static final class CppProxy extends ISpeakerPinningUiController {
        private final long nativeRef;
        /**
         * getAndSet flips this once: the first caller sees false and releases the native object,
         * and any later caller, explicit or from finalize, sees true and does nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so within Java only this nested class can create it; a zero handle throws
         * before the field is set.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegate(ISpeakerPinningDelegate speakerPinningDelegateProxy) {
            native_addDelegate(this.nativeRef, speakerPinningDelegateProxy);
        }
        private native void native_addDelegate(long _nativeRef, ISpeakerPinningDelegate speakerPinningDelegateProxy);

        @Override
        public ArrayList<IParticipant> getPinnedSpeakerList() {
            return native_getPinnedSpeakerList(this.nativeRef);
        }
        private native ArrayList<IParticipant> native_getPinnedSpeakerList(long _nativeRef);

        @Override
        public void removeDelegate(ISpeakerPinningDelegate speakerPinningDelegateProxy) {
            native_removeDelegate(this.nativeRef, speakerPinningDelegateProxy);
        }
        private native void native_removeDelegate(long _nativeRef, ISpeakerPinningDelegate speakerPinningDelegateProxy);

        @Override
        public void setParticipantPinned(IParticipant participant) {
            native_setParticipantPinned(this.nativeRef, participant);
        }
        private native void native_setParticipantPinned(long _nativeRef, IParticipant participant);

        @Override
        public void setParticipantUnpinned(IParticipant participant) {
            native_setParticipantUnpinned(this.nativeRef, participant);
        }
        private native void native_setParticipantUnpinned(long _nativeRef, IParticipant participant);

        @Override
        public void unpinnedAllPinnedSpeakers() {
            native_unpinnedAllPinnedSpeakers(this.nativeRef);
        }
        private native void native_unpinnedAllPinnedSpeakers(long _nativeRef);

        @Override
        public void setMaxPinnedCount(int count) {
            native_setMaxPinnedCount(this.nativeRef, count);
        }
        private native void native_setMaxPinnedCount(long _nativeRef, int count);
    }
}
