/*
 * Works through a native controller built from an IFlip2GlipViewModelDelegate. startFlip2Glip
 * takes an id. postFlip2Glip takes an id plus an IPostFlip2GlipModel. Both return void. The
 * delegate declares onFlip2GlipModelReady and onPostFlip2GlipFinished, and each of those pairs a
 * result enum with a payload.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFlip2GlipUiController {
    public abstract void startFlip2Glip(long id);
    public abstract void postFlip2Glip(long id, IPostFlip2GlipModel postFlip2GlipModel);

    /**
     * Goes straight to the native CppProxy.create, so the delegate is handed to native code here.
     */
    public static IFlip2GlipUiController create(IFlip2GlipViewModelDelegate flip2GlipViewModelDelegate) {
        return CppProxy.create(flip2GlipViewModelDelegate);
    }

    private static final class CppProxy extends IFlip2GlipUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so a proxy never wraps 0.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call flips the flag and calls nativeDestroy; later calls find it set and
            // return.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IFlip2GlipUiController create(IFlip2GlipViewModelDelegate flip2GlipViewModelDelegate);

        /**
         * The model object itself is passed to native code along with the id; Java does no checks
         * on either.
         */
        @Override
        public void postFlip2Glip(long id, IPostFlip2GlipModel postFlip2GlipModel) {
            native_postFlip2Glip(this.nativeRef, id, postFlip2GlipModel);
        }
        private native void native_postFlip2Glip(long _nativeRef, long id, IPostFlip2GlipModel postFlip2GlipModel);

        @Override
        public void startFlip2Glip(long id) {
            native_startFlip2Glip(this.nativeRef, id);
        }
        private native void native_startFlip2Glip(long _nativeRef, long id);
    }
}
