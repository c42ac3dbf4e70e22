/*
 * Bridges a note-detail controller to a native object. create hands an IItemNoteDetailDelegate to
 * a static native factory and returns a proxy. A note is attached either from an existing
 * IItemNote or by id, with a readiness callback. getNote, isDeletePermission and
 * getLockCreatorName answer directly. queryEditPermission and getNoteById return nothing, and the
 * delegate declares onItemPermissionQueried and onItemNoteDataUpdateSuccess for those kinds of
 * answer.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemNoteDetailUiController {
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract IItemNote getNote();
    public abstract void queryEditPermission();
    public abstract boolean isDeletePermission();
    public abstract void initController(IItemNote itemNote);
    public abstract void getNoteById(long id);
    public abstract String getLockCreatorName();

    public static IItemNoteDetailUiController create(IItemNoteDetailDelegate itemNoteDetailDelegate) {
        // Delegates to the proxy's static native factory, passing the delegate through as given.
        return CppProxy.create(itemNoteDetailDelegate);
    }

    private static final class CppProxy extends IItemNoteDetailUiController {
        private final long nativeRef;
        /**
         * Guards the one-time release shared by the explicit destroy method and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the old value, so only a call that sees false goes on to
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IItemNoteDetailUiController create(IItemNoteDetailDelegate itemNoteDetailDelegate);

        @Override
        public String getLockCreatorName() {
            // Returns the name as a native string, read on each call.
            return native_getLockCreatorName(this.nativeRef);
        }
        private native String native_getLockCreatorName(long _nativeRef);

        @Override
        public void getNoteById(long id) {
            // Returns void, so the fetched note is not handed back here; getNote reads the
            // controller's current note.
            native_getNoteById(this.nativeRef, id);
        }
        private native void native_getNoteById(long _nativeRef, long id);

        @Override
        public void initController(IItemNote itemNote) {
            // Passes the caller's IItemNote proxy object itself to native code, rather than its
            // id.
            native_initController(this.nativeRef, itemNote);
        }
        private native void native_initController(long _nativeRef, IItemNote itemNote);

        @Override
        public boolean isDeletePermission() {
            // Answers synchronously with a boolean, unlike the edit-permission query below.
            return native_isDeletePermission(this.nativeRef);
        }
        private native boolean native_isDeletePermission(long _nativeRef);

        @Override
        public void queryEditPermission() {
            // No return value. The delegate declares onItemPermissionQueried(boolean) to carry the
            // edit-permission answer.
            native_queryEditPermission(this.nativeRef);
        }
        private native void native_queryEditPermission(long _nativeRef);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            // The id and callback are handed to native code as given; readiness is signalled
            // through IModelReadyCallback.
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public IItemNote getNote() {
            return native_getNote(this.nativeRef);
        }
        private native IItemNote native_getNote(long _nativeRef);
    }
}
