/*
 * Drives reactions through a native handle: createReaction takes only an EReactionAction, while
 * deleteReaction and updateReactionForParticipant also name an IParticipant.
 * getCurrentCountByStatus is the only query, and a delegate is registered through setDelegate. The
 * private CppProxy forwards each call with its handle and keeps no reaction state in Java.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IReactionUiController {
    public abstract void createReaction(EReactionAction action);

    public abstract void deleteReaction(EReactionAction action, IParticipant participant);

    /**
     * Both status and flag reach native code unchanged, and the int result is returned as is.
     */
    public abstract int getCurrentCountByStatus(EReactionStatus status, boolean flag);

    public abstract void setDelegate(IReactionDelegate delegate);

    public abstract void updateReactionForParticipant(EReactionAction action, IParticipant participant);

    private static final class CppProxy extends IReactionUiController {
        /**
         * Guards nativeDestroy so the handle is freed at most once across explicit destroy and
         * finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native void native_createReaction(long nativeRef, EReactionAction action);

        private native void native_deleteReaction(long nativeRef, EReactionAction action, IParticipant participant);

        private native int native_getCurrentCountByStatus(long nativeRef, EReactionStatus status, boolean flag);

        private native void native_setDelegate(long nativeRef, IReactionDelegate delegate);

        private native void native_updateReactionForParticipant(long nativeRef, EReactionAction action, IParticipant participant);

        /**
         * Refuses a zero handle with a RuntimeException, so every constructed proxy holds a
         * non-zero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) lets only the first caller, which reads false, reach nativeDestroy; any
         * later call reads true and returns.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The delegate reference goes to native code as given, without a null check in Java.
         */
        @Override // com.selvedex.core.rcv.IReactionUiController
        public void setDelegate(IReactionDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IReactionUiController
        public void createReaction(EReactionAction action) {
            native_createReaction(this.nativeRef, action);
        }

        @Override // com.selvedex.core.rcv.IReactionUiController
        public void deleteReaction(EReactionAction action, IParticipant participant) {
            native_deleteReaction(this.nativeRef, action, participant);
        }

        @Override // com.selvedex.core.rcv.IReactionUiController
        public void updateReactionForParticipant(EReactionAction action, IParticipant participant) {
            native_updateReactionForParticipant(this.nativeRef, action, participant);
        }

        @Override // com.selvedex.core.rcv.IReactionUiController
        public int getCurrentCountByStatus(EReactionStatus status, boolean flag) {
            return native_getCurrentCountByStatus(this.nativeRef, status, flag);
        }
    }
}
