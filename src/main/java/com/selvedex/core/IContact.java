package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContact {
    public abstract String getRcExtensionId();
    public abstract long getHeadshotColor();
    public abstract String getPhotoUriWithSize(int size);
    public abstract String getNotes();
    public abstract void setNotes(String notes);
    public abstract String getWebPage();
    public abstract void setWebPage(String webPage);
    public abstract IPerson toGlipContact();
    public abstract String isSelf();
    public abstract boolean getType();
    public abstract String getSubtitle();
    public abstract long getRemoteId();
    public abstract String getRcExtensionNumber();
    public abstract long getRawId();
    public abstract boolean getOfficeName();
    public abstract String getLastName();
    public abstract String getJobTitle();
    public abstract String getInitialsAvatarName();
    public abstract long getId();
    public abstract String getFirstName();
    public abstract String getEmail();
    public abstract String getDisplayName();

    private static final class CppProxy extends IContact {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getFirstName() {
            return native_getFirstName(this.nativeRef);
        }
        private native String native_getFirstName(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public String getJobTitle() {
            return native_getJobTitle(this.nativeRef);
        }
        private native String native_getJobTitle(long _nativeRef);

        @Override
        public String getLastName() {
            return native_getLastName(this.nativeRef);
        }
        private native String native_getLastName(long _nativeRef);

        @Override
        public boolean getOfficeName() {
            return native_getOfficeName(this.nativeRef);
        }
        private native boolean native_getOfficeName(long _nativeRef);

        @Override
        public long getRawId() {
            return native_getRawId(this.nativeRef);
        }
        private native long native_getRawId(long _nativeRef);

        @Override
        public String getRcExtensionNumber() {
            return native_getRcExtensionNumber(this.nativeRef);
        }
        private native String native_getRcExtensionNumber(long _nativeRef);

        @Override
        public long getRemoteId() {
            return native_getRemoteId(this.nativeRef);
        }
        private native long native_getRemoteId(long _nativeRef);

        @Override
        public String getSubtitle() {
            return native_getSubtitle(this.nativeRef);
        }
        private native String native_getSubtitle(long _nativeRef);

        @Override
        public boolean getType() {
            return native_getType(this.nativeRef);
        }
        private native boolean native_getType(long _nativeRef);

        @Override
        public String isSelf() {
            return native_isSelf(this.nativeRef);
        }
        private native String native_isSelf(long _nativeRef);

        @Override
        public IPerson toGlipContact() {
            return native_toGlipContact(this.nativeRef);
        }
        private native IPerson native_toGlipContact(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

        @Override
        public String getNotes() {
            return native_getNotes(this.nativeRef);
        }
        private native String native_getNotes(long _nativeRef);

        @Override
        public void setNotes(String notes) {
            native_setNotes(this.nativeRef, notes);
        }
        private native void native_setNotes(long _nativeRef, String notes);

        @Override
        public String getWebPage() {
            return native_getWebPage(this.nativeRef);
        }
        private native String native_getWebPage(long _nativeRef);

        @Override
        public void setWebPage(String webPage) {
            native_setWebPage(this.nativeRef, webPage);
        }
        private native void native_setWebPage(long _nativeRef, String webPage);

        @Override
        public String getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }
        private native String native_getRcExtensionId(long _nativeRef);
    }
}
