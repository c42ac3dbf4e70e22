/*
 * Exposes annotation state for display: the number of layers and each layer by index, the local
 * drawing color, whether drawing is available, and a display name per tag. It also accepts the
 * same delegate and touch calls as IAnnotationsUiController, but its list parameters are untyped
 * ArrayList<Object>. The CppProxy forwards every call, with its native handle first, and releases
 * that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAnnotationsViewModel {
    public abstract void addDelegate(IAnnotationsDelegate annotationListener);

    /**
     * Maps a command tag, such as one from IAnnotationsLayerCommand.getTag, to a name string
     * supplied by the implementation.
     */
    public abstract String getDisplayName(long tag);

    /**
     * Both the argument and the result are plain Object, so caller and implementation must agree
     * on the actual types.
     */
    public abstract Object observe(Object arg);

    /**
     * The element type is Object here, unlike the ArrayList<Long> tag list taken by
     * IAnnotationsUiController.removeDataByTags.
     */
    public abstract void removeDataByTags(ArrayList<Object> arrayList);

    public abstract void removeDelegate(IAnnotationsDelegate annotationListener);

    public abstract void touchBegan(int x, int y);

    public abstract void touchEnd();

    /**
     * Same two-list shape as IAnnotationsUiController.touchMove, but with Object elements.
     */
    public abstract void touchMove(ArrayList<Object> arrayList, ArrayList<Object> arrayList2);

    public abstract String getSerializedName();

    /**
     * Declared void, so the caller gets no value back.
     */
    public abstract void getViewModel();

    public abstract boolean getAnnotationDrawingAvailable();

    /**
     * Layer count as an int. getLayer also takes an int index, while a layer's getCommand takes a
     * long.
     */
    public abstract int getLayerNumber();

    public abstract IAnnotationsLayer getLayer(int index);

    /**
     * The color is a long, the same type as IAnnotationsLayerCommand.getColor.
     */
    public abstract long getLocalColor();

    private static final class CppProxy extends IAnnotationsViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet limits nativeDestroy to one call, whichever comes first: an
            // explicit release or finalize.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addDelegate(IAnnotationsDelegate annotationListener) {
            native_addDelegate(this.nativeRef, annotationListener);
        }
        private native void native_addDelegate(long _nativeRef, IAnnotationsDelegate annotationListener);

        @Override
        public String getDisplayName(long tag) {
            return native_getDisplayName(this.nativeRef, tag);
        }
        private native String native_getDisplayName(long _nativeRef, long tag);

        @Override
        public Object observe(Object arg) {
            // The Object argument and result pass through without any cast or check.
            return native_observe(this.nativeRef, arg);
        }
        private native Object native_observe(long _nativeRef, Object arg);

        @Override
        public void removeDataByTags(ArrayList<Object> arrayList) {
            native_removeDataByTags(this.nativeRef, arrayList);
        }
        private native void native_removeDataByTags(long _nativeRef, ArrayList<Object> arrayList);

        @Override
        public void removeDelegate(IAnnotationsDelegate annotationListener) {
            native_removeDelegate(this.nativeRef, annotationListener);
        }
        private native void native_removeDelegate(long _nativeRef, IAnnotationsDelegate annotationListener);

        @Override
        public void touchBegan(int x, int y) {
            native_touchBegan(this.nativeRef, x, y);
        }
        private native void native_touchBegan(long _nativeRef, int x, int y);

        @Override
        public void touchEnd() {
            native_touchEnd(this.nativeRef);
        }
        private native void native_touchEnd(long _nativeRef);

        @Override
        public void touchMove(ArrayList<Object> arrayList, ArrayList<Object> arrayList2) {
            // The untyped lists go straight to native code; Java checks no element types.
            native_touchMove(this.nativeRef, arrayList, arrayList2);
        }
        private native void native_touchMove(long _nativeRef, ArrayList<Object> arrayList, ArrayList<Object> arrayList2);

        @Override
        public String getSerializedName() {
            return native_getSerializedName(this.nativeRef);
        }
        private native String native_getSerializedName(long _nativeRef);

        @Override
        public void getViewModel() {
            native_getViewModel(this.nativeRef);
        }
        private native void native_getViewModel(long _nativeRef);

        @Override
        public boolean getAnnotationDrawingAvailable() {
            return native_getAnnotationDrawingAvailable(this.nativeRef);
        }
        private native boolean native_getAnnotationDrawingAvailable(long _nativeRef);

        @Override
        public int getLayerNumber() {
            return native_getLayerNumber(this.nativeRef);
        }
        private native int native_getLayerNumber(long _nativeRef);

        @Override
        public IAnnotationsLayer getLayer(int index) {
            // The int index goes to native code unchanged; nothing here checks it against
            // getLayerNumber.
            return native_getLayer(this.nativeRef, index);
        }
        private native IAnnotationsLayer native_getLayer(long _nativeRef, int index);

        @Override
        public long getLocalColor() {
            return native_getLocalColor(this.nativeRef);
        }
        private native long native_getLocalColor(long _nativeRef);
    }
}
