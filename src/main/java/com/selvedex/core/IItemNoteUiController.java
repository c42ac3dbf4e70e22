/*
 * Bridges a note-list controller to a native object. It creates, updates, deletes and loads notes
 * and brackets editing with startEditing and finishEditing. create hands an
 * IItemNoteViewModelDelegate to a static native factory and returns a proxy. Each method passes
 * the proxy's handle and its arguments to a matching native method. The mutating calls return
 * nothing, so a caller reads results through getItemNoteViewModel and getGroup.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemNoteUiController {
    public abstract void createNote(String title, String body, boolean a, boolean b, boolean c, long groupId);
    public abstract void finishEditing(IItemNote note);
    public abstract void updateNote(IItemNote note, String title, String body, boolean notify, long groupId);
    public abstract void startEditing(IItemNote note, boolean lock);
    public abstract void loadNotes(IGroup group);
    public abstract IItemNoteViewModel getItemNoteViewModel();
    public abstract IGroup getGroup();
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract void deleteNote(IItemNote itemNote);

    public static IItemNoteUiController create(IItemNoteViewModelDelegate itemNoteViewModelDelegate) {
        // Forwards to the proxy's static native factory with the delegate unchanged.
        return CppProxy.create(itemNoteViewModelDelegate);
    }

    private static final class CppProxy extends IItemNoteUiController {
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs once even if release is triggered both by hand and by
         * finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Refusing zero here means every native call below receives a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Other methods do not consult this flag, so the proxy must not be used after this
            // call.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IItemNoteUiController create(IItemNoteViewModelDelegate itemNoteViewModelDelegate);

        @Override
        public void deleteNote(IItemNote itemNote) {
            // Hands the IItemNote object itself to native code, not its id.
            native_deleteNote(this.nativeRef, itemNote);
        }
        private native void native_deleteNote(long _nativeRef, IItemNote itemNote);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadNotes(IGroup group) {
            // Returns nothing; loaded notes are read afterwards through getItemNoteViewModel.
            native_loadNotes(this.nativeRef, group);
        }
        private native void native_loadNotes(long _nativeRef, IGroup group);

        @Override
        public IItemNoteViewModel getItemNoteViewModel() {
            return native_getItemNoteViewModel(this.nativeRef);
        }
        private native IItemNoteViewModel native_getItemNoteViewModel(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public void createNote(String title, String body, boolean a, boolean b, boolean c, long groupId) {
            // title and body go first, then a, b and c in that order, then groupId. The three
            // flags share the boolean type, so the compiler cannot catch a swapped argument; keep
            // the order when calling or changing this.
            native_createNote(this.nativeRef, title, body, a, b, c, groupId);
        }
        private native void native_createNote(long _nativeRef, String title, String body, boolean a, boolean b, boolean c, long groupId);

        @Override
        public void finishEditing(IItemNote note) {
            // Pairs with startEditing on the same note; both pass the note object straight to
            // native code.
            native_finishEditing(this.nativeRef, note);
        }
        private native void native_finishEditing(long _nativeRef, IItemNote note);

        @Override
        public void updateNote(IItemNote note, String title, String body, boolean notify, long groupId) {
            // The note identifies the item to change; title, body, notify and groupId follow in
            // that order, unchanged.
            native_updateNote(this.nativeRef, note, title, body, notify, groupId);
        }
        private native void native_updateNote(long _nativeRef, IItemNote note, String title, String body, boolean notify, long groupId);

        @Override
        public void startEditing(IItemNote note, boolean lock) {
            // The lock flag is passed to native code as given, alongside the note object.
            native_startEditing(this.nativeRef, note, lock);
        }
        private native void native_startEditing(long _nativeRef, IItemNote note, boolean lock);
    }
}
