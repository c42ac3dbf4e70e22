/*
 * Exposes a contact record whose fields live in a native object. Most fields come as getter/setter
 * pairs, while group type and the self flag can only be read. The CppProxy keeps a non-zero native
 * handle and turns each accessor into exactly one native call. No field value is stored in Java,
 * so each read reflects the native state at that moment. The native object is released once, by
 * explicit destroy or by finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAllContact {
    public abstract boolean getCanReinvite();

    public abstract ContactType getContactType();

    public abstract String getDisplayName();

    /**
     * No setter exists for group type, so it cannot be changed through this interface.
     */
    public abstract GroupType getGroupType();

    /**
     * The color is carried as a Java long, with setHeadshotColor taking the same type. A caller
     * that needs an int color value has to narrow it itself.
     */
    public abstract long getHeadshotColor();

    /**
     * Two identifiers exist, a numeric id and a string raw id, each with its own setter. Setting
     * one does nothing to the other on the Java side.
     */
    public abstract long getId();

    public abstract String getInitialsAvatarName();

    /**
     * Reading takes a size while setPhotoUri takes only a URI, so the returned string can depend
     * on the requested size. The int is forwarded without a range check, so zero or negative sizes
     * reach native code as is.
     */
    public abstract String getPhotoUriWithSize(int size);

    public abstract String getRawId();

    /**
     * Read-only like getGroupType. No setter is declared for it.
     */
    public abstract boolean isSelf();

    public abstract void setCanReinvite(boolean canReinvite);

    public abstract void setContactType(ContactType contactType);

    public abstract void setDisplayName(String displayName);

    public abstract void setHeadshotColor(long headshotColor);

    public abstract void setId(long id);

    public abstract void setInitialsAvatarName(String initialsAvatarName);

    public abstract void setPhotoUri(String photoUri);

    public abstract void setRawId(String rawId);

    /**
     * Private proxy holding the native handle. Every accessor forwards to a native_ method of the
     * same name, with the handle first.
     */
    private static final class CppProxy extends IAllContact {
        /**
         * getAndSet makes the release one-shot, even if explicit destroy and the finalizer run at
         * the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native contact, checked non-zero once in the constructor and never
         * reassigned.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native boolean native_getCanReinvite(long nativeRef);

        private native ContactType native_getContactType(long nativeRef);

        private native String native_getDisplayName(long nativeRef);

        private native GroupType native_getGroupType(long nativeRef);

        private native long native_getHeadshotColor(long nativeRef);

        private native long native_getId(long nativeRef);

        private native String native_getInitialsAvatarName(long nativeRef);

        private native String native_getPhotoUriWithSize(long nativeRef, int size);

        private native String native_getRawId(long nativeRef);

        private native boolean native_isSelf(long nativeRef);

        private native void native_setCanReinvite(long nativeRef, boolean canReinvite);

        private native void native_setContactType(long nativeRef, ContactType contactType);

        private native void native_setDisplayName(long nativeRef, String displayName);

        private native void native_setHeadshotColor(long nativeRef, long headshotColor);

        private native void native_setId(long nativeRef, long id);

        private native void native_setInitialsAvatarName(long nativeRef, String initialsAvatarName);

        private native void native_setPhotoUri(long nativeRef, String photoUri);

        private native void native_setRawId(long nativeRef, String rawId);

        /**
         * Construction fails with RuntimeException for a zero handle. Any other value is kept as
         * is.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * The first call releases the native object, and every later call does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Covers proxies that are dropped without an explicit destroy, releasing the native side
         * before the superclass finalizer.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each getter and setter below is one native call with no caching. Calling setId(5) and
         * then getId() asks native code twice rather than reading a Java field.
         */
        public long getId() {
            return native_getId(this.nativeRef);
        }

        public void setId(long id) {
            native_setId(this.nativeRef, id);
        }

        public String getRawId() {
            return native_getRawId(this.nativeRef);
        }

        public void setRawId(String rawId) {
            native_setRawId(this.nativeRef, rawId);
        }

        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }

        public void setDisplayName(String displayName) {
            native_setDisplayName(this.nativeRef, displayName);
        }

        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }

        public void setInitialsAvatarName(String initialsAvatarName) {
            native_setInitialsAvatarName(this.nativeRef, initialsAvatarName);
        }

        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }

        public void setPhotoUri(String photoUri) {
            native_setPhotoUri(this.nativeRef, photoUri);
        }

        public ContactType getContactType() {
            return native_getContactType(this.nativeRef);
        }

        public void setContactType(ContactType contactType) {
            native_setContactType(this.nativeRef, contactType);
        }

        public boolean getCanReinvite() {
            return native_getCanReinvite(this.nativeRef);
        }

        public void setCanReinvite(boolean canReinvite) {
            native_setCanReinvite(this.nativeRef, canReinvite);
        }

        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }

        public void setHeadshotColor(long headshotColor) {
            native_setHeadshotColor(this.nativeRef, headshotColor);
        }

        public GroupType getGroupType() {
            return native_getGroupType(this.nativeRef);
        }

        public boolean isSelf() {
            return native_isSelf(this.nativeRef);
        }
    }
}
