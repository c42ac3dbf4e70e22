/*
 * Controls a group member list through native code. create passes three booleans and a view-model
 * delegate to the native factory. The proxy then forwards loading, searching, removal, admin
 * updates and initialization by id to native methods using its handle. getMemberViewModel and
 * getGroup return native-backed objects. Freeing the handle is a separate once-only step, guarded
 * by an atomic flag.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMemberUiController {
    public abstract boolean shouldShowAdmin();
    /**
     * removeMember takes a single id, while removeMembers below takes none, so the latter can act
     * only on state the native side already holds.
     */
    public abstract void removeMember(long id);
    public abstract void reloadMembers();
    public abstract void onDestroy();
    public abstract void loadMembers();
    public abstract void loadMatchedMembersInGroup(String text);
    public abstract void initControllerById(long id, IModelReadyCallback modelReadyCallback);
    public abstract IMemberViewModel getMemberViewModel();
    public abstract IGroup getGroup();
    public abstract void addMembers();
    public abstract void removeMembers();
    public abstract void updateAdmins();

    /**
     * The three booleans isCompanyContact, containMyself and arg are passed in this order. All
     * share one type, so swapping two of them compiles and silently changes what the native
     * factory receives.
     */
    public static IMemberUiController create(boolean isCompanyContact, boolean containMyself, boolean arg, IMemberViewModelDelegate memberViewModelDelegate) {
        return CppProxy.create(isCompanyContact, containMyself, arg, memberViewModelDelegate);
    }

    private static final class CppProxy extends IMemberUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected so that no proxy exists without a native controller.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Frees the native controller on the first call only; the finalizer's later call finds
            // the flag set.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMemberUiController create(boolean isCompanyContact, boolean containMyself, boolean arg, IMemberViewModelDelegate memberViewModelDelegate);

        @Override
        public void addMembers() {
            native_addMembers(this.nativeRef);
        }
        private native void native_addMembers(long _nativeRef);

        @Override
        public IGroup getGroup() {
            return native_getGroup(this.nativeRef);
        }
        private native IGroup native_getGroup(long _nativeRef);

        @Override
        public IMemberViewModel getMemberViewModel() {
            return native_getMemberViewModel(this.nativeRef);
        }
        private native IMemberViewModel native_getMemberViewModel(long _nativeRef);

        @Override
        public void initControllerById(long id, IModelReadyCallback modelReadyCallback) {
            native_initControllerById(this.nativeRef, id, modelReadyCallback);
        }
        private native void native_initControllerById(long _nativeRef, long id, IModelReadyCallback modelReadyCallback);

        @Override
        public void loadMatchedMembersInGroup(String text) {
            // The search text is passed unchanged; Java does no trimming or empty check.
            native_loadMatchedMembersInGroup(this.nativeRef, text);
        }
        private native void native_loadMatchedMembersInGroup(long _nativeRef, String text);

        @Override
        public void loadMembers() {
            native_loadMembers(this.nativeRef);
        }
        private native void native_loadMembers(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void reloadMembers() {
            native_reloadMembers(this.nativeRef);
        }
        private native void native_reloadMembers(long _nativeRef);

        @Override
        public void removeMember(long id) {
            native_removeMember(this.nativeRef, id);
        }
        private native void native_removeMember(long _nativeRef, long id);

        @Override
        public boolean shouldShowAdmin() {
            return native_shouldShowAdmin(this.nativeRef);
        }
        private native boolean native_shouldShowAdmin(long _nativeRef);

        @Override
        public void removeMembers() {
            native_removeMembers(this.nativeRef);
        }
        private native void native_removeMembers(long _nativeRef);

        @Override
        public void updateAdmins() {
            native_updateAdmins(this.nativeRef);
        }
        private native void native_updateAdmins(long _nativeRef);
    }
}
