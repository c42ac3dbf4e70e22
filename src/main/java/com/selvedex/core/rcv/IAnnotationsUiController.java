/*
 * Turns touch input into annotation drawing and manages listeners. Callers register
 * IAnnotationsDelegate objects, send a start point, batches of move coordinates and an end, and
 * can delete data by tag or fetch the IAnnotationsViewModel. The CppProxy forwards every call,
 * with its native handle first, and releases that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsUiController {
    public abstract void addDelegate(IAnnotationsDelegate annotationsDelegate);

    public abstract void removeDelegate(IAnnotationsDelegate annotationsDelegate);

    public abstract IAnnotationsViewModel getViewModel();

    public abstract void touchBegan(int x, int y);

    /**
     * X and y coordinates arrive as two separate lists; nothing here compares their lengths.
     */
    public abstract void touchMove(ArrayList<Integer> xs, ArrayList<Integer> ys);

    public abstract void touchEnd();

    /**
     * Tags are Long values, matching the long tag of IAnnotationsLayerCommand.getTag and
     * IAnnotationsDelegate.onInvalidate.
     */
    public abstract void removeDataByTags(ArrayList<Long> tags);

    private static final class CppProxy extends IAnnotationsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call releases the object. Later calls, including the one from
            // finalize, find destroyed already true.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegate(IAnnotationsDelegate annotationsDelegate) {
            // The proxy keeps no delegate list of its own, so both registration and removal are
            // left to native code.
            native_addDelegate(this.nativeRef, annotationsDelegate);
        }
        private native void native_addDelegate(long _nativeRef, IAnnotationsDelegate annotationsDelegate);

        @Override
        public void removeDelegate(IAnnotationsDelegate annotationsDelegate) {
            native_removeDelegate(this.nativeRef, annotationsDelegate);
        }
        private native void native_removeDelegate(long _nativeRef, IAnnotationsDelegate annotationsDelegate);

        @Override
        public IAnnotationsViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IAnnotationsViewModel native_getViewModel(long _nativeRef);

        @Override
        public void touchBegan(int x, int y) {
            native_touchBegan(this.nativeRef, x, y);
        }
        private native void native_touchBegan(long _nativeRef, int x, int y);

        @Override
        public void touchMove(ArrayList<Integer> xs, ArrayList<Integer> ys) {
            // Both lists are handed to native code as the same objects the caller passed.
            native_touchMove(this.nativeRef, xs, ys);
        }
        private native void native_touchMove(long _nativeRef, ArrayList<Integer> xs, ArrayList<Integer> ys);

        @Override
        public void touchEnd() {
            native_touchEnd(this.nativeRef);
        }
        private native void native_touchEnd(long _nativeRef);

        @Override
        public void removeDataByTags(ArrayList<Long> tags) {
            native_removeDataByTags(this.nativeRef, tags);
        }
        private native void native_removeDataByTags(long _nativeRef, ArrayList<Long> tags);
    }
}
