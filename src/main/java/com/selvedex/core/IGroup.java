/*
 * Exposes a group's properties and permission checks, each answered by a native function that
 * receives the proxy's handle. Arguments such as a person id, an IPerson, a PermissionType or a
 * size index pass through unchanged. The proxy caches nothing, so every getter is a fresh native
 * call. The handle is released at most once, through the guarded destroy path or the finalizer.
 * Instances are handed to callbacks such as onPostFlip2GlipFinished, onGroupCallQueried and
 * onGroupCallNumberQueried.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroup {
    public abstract boolean hasPermission(PermissionType type);
    public abstract long getHeadshotColor();
    public abstract EIndividualGroupState getIndividualGroupState();
    public abstract String getIndividualSubtitle();
    public abstract boolean getIsMobileUploadAllowed();
    public abstract boolean isSelf();
    public abstract boolean isPersonDeactivated(long id);
    public abstract boolean isCurrentUserGuest();
    public abstract boolean isCurrentUserAllowedToPin();
    public abstract boolean isAdmin(IPerson person);
    public abstract boolean getIsPublic();
    public abstract boolean getIsPinned();
    public abstract boolean getIsFavorite();
    public abstract boolean getIsArchived();
    public abstract long getIndividualGroupPersonId();
    public abstract String getIndividualGroupHeadshotUrlWithSize(int index);
    public abstract String getIndividualAvatarName();
    public abstract long getId();
    public abstract String getDisplayName();
    public abstract EGroupType getGroupType();

    public abstract boolean isPersonInGroup(long personId);
    public abstract boolean getIsCompanyTeam();
    public abstract int getPersonCount();
    public abstract ArrayList<Long> getMemberIDs();

    /**
     * Concrete implementation that holds only a native handle and a destroyed flag; it has no Java
     * fields for group data.
     */
    private static final class CppProxy extends IGroup {
        /**
         * Passed as the first argument to every native_ method; being final, one proxy always
         * refers to the same native object.
         */
        private final long nativeRef;
        /**
         * Starts false and turns true on the first destroy call; AtomicBoolean makes the
         * check-and-set one step, so two threads cannot both call nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Passing 0 throws RuntimeException("nativeRef is zero"), so a proxy with a zero
            // handle is never created.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Trace: on the first call getAndSet(true) returns false, so nativeDestroy runs; on
            // the second call it returns true, and nothing happens.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // The native release runs before the superclass step, and the destroyed flag keeps it
            // from repeating after an explicit destroy.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Returns boxed Long ids in an ArrayList; getPersonCount is a separate native call, so the
         * two are read at different moments.
         */
        @Override
        public ArrayList<Long> getMemberIDs() {
            return native_getMemberIDs(this.nativeRef);
        }
        private native ArrayList<Long> native_getMemberIDs(long _nativeRef);

        @Override
        public EGroupType getGroupType() {
            return native_getGroupType(this.nativeRef);
        }
        private native EGroupType native_getGroupType(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getIndividualAvatarName() {
            return native_getIndividualAvatarName(this.nativeRef);
        }
        private native String native_getIndividualAvatarName(long _nativeRef);

        /**
         * The index is forwarded as is; Java neither maps it to a size nor bounds it.
         */
        @Override
        public String getIndividualGroupHeadshotUrlWithSize(int index) {
            return native_getIndividualGroupHeadshotUrlWithSize(this.nativeRef, index);
        }
        private native String native_getIndividualGroupHeadshotUrlWithSize(long _nativeRef, int index);

        @Override
        public long getIndividualGroupPersonId() {
            return native_getIndividualGroupPersonId(this.nativeRef);
        }
        private native long native_getIndividualGroupPersonId(long _nativeRef);

        @Override
        public boolean getIsArchived() {
            return native_getIsArchived(this.nativeRef);
        }
        private native boolean native_getIsArchived(long _nativeRef);

        @Override
        public boolean getIsFavorite() {
            return native_getIsFavorite(this.nativeRef);
        }
        private native boolean native_getIsFavorite(long _nativeRef);

        @Override
        public boolean getIsPinned() {
            return native_getIsPinned(this.nativeRef);
        }
        private native boolean native_getIsPinned(long _nativeRef);

        @Override
        public boolean getIsPublic() {
            return native_getIsPublic(this.nativeRef);
        }
        private native boolean native_getIsPublic(long _nativeRef);

        /**
         * The IPerson object itself goes to native code, not an id.
         */
        @Override
        public boolean isAdmin(IPerson person) {
            return native_isAdmin(this.nativeRef, person);
        }
        private native boolean native_isAdmin(long _nativeRef, IPerson person);

        @Override
        public boolean isCurrentUserAllowedToPin() {
            return native_isCurrentUserAllowedToPin(this.nativeRef);
        }
        private native boolean native_isCurrentUserAllowedToPin(long _nativeRef);

        @Override
        public boolean isCurrentUserGuest() {
            return native_isCurrentUserGuest(this.nativeRef);
        }
        private native boolean native_isCurrentUserGuest(long _nativeRef);

        /**
         * Takes a person id as a long and lets native code decide the answer.
         */
        @Override
        public boolean isPersonDeactivated(long id) {
            return native_isPersonDeactivated(this.nativeRef, id);
        }
        private native boolean native_isPersonDeactivated(long _nativeRef, long id);

        @Override
        public boolean isSelf() {
            return native_isSelf(this.nativeRef);
        }
        private native boolean native_isSelf(long _nativeRef);

        /**
         * The color comes back as a long; its encoding is set on the native side.
         */
        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public EIndividualGroupState getIndividualGroupState() {
            return native_getIndividualGroupState(this.nativeRef);
        }
        private native EIndividualGroupState native_getIndividualGroupState(long _nativeRef);

        @Override
        public String getIndividualSubtitle() {
            return native_getIndividualSubtitle(this.nativeRef);
        }
        private native String native_getIndividualSubtitle(long _nativeRef);

        @Override
        public boolean getIsMobileUploadAllowed() {
            return native_getIsMobileUploadAllowed(this.nativeRef);
        }
        private native boolean native_getIsMobileUploadAllowed(long _nativeRef);

        /**
         * Each PermissionType value is passed to native code, which alone decides the answer.
         */
        @Override
        public boolean hasPermission(PermissionType type) {
            return native_hasPermission(this.nativeRef, type);
        }
        private native boolean native_hasPermission(long _nativeRef, PermissionType type);

        /**
         * Returns one boolean without building the id list that getMemberIDs returns.
         */
        @Override
        public boolean isPersonInGroup(long personId) {
            return native_isPersonInGroup(this.nativeRef, personId);
        }
        private native boolean native_isPersonInGroup(long _nativeRef, long personId);

        @Override
        public boolean getIsCompanyTeam() {
            return native_getIsCompanyTeam(this.nativeRef);
        }
        private native boolean native_getIsCompanyTeam(long _nativeRef);

        /**
         * An int count from its own native read, separate from the list size of getMemberIDs.
         */
        @Override
        public int getPersonCount() {
            return native_getPersonCount(this.nativeRef);
        }
        private native int native_getPersonCount(long _nativeRef);
    }
}
