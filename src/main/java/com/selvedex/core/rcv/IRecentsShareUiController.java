package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsShareUiController {
    public abstract Object addParticipantFromCompany(Object arg);

    public abstract boolean hasChanges();

    public abstract boolean isSelected(String extensionId);

    public abstract void load();

    public abstract void selectUser(String extensionId);

    public abstract void setDelegate(IRcvEventListener rcvEventListener);

    public abstract void share();

    public abstract Object sharedUsers();

    public abstract void unSelectUser(String extensionId);

    public abstract Object getCompanyParticipants();

    public abstract Object getParticipantsInMeeting();

    private static final class CppProxy extends IRecentsShareUiController {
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

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Object addParticipantFromCompany(Object arg) {
            return native_addParticipantFromCompany(this.nativeRef, arg);
        }
        private native Object native_addParticipantFromCompany(long _nativeRef, Object arg);

        @Override
        public boolean hasChanges() {
            return native_hasChanges(this.nativeRef);
        }
        private native boolean native_hasChanges(long _nativeRef);

        @Override
        public boolean isSelected(String extensionId) {
            return native_isSelected(this.nativeRef, extensionId);
        }
        private native boolean native_isSelected(long _nativeRef, String extensionId);

        @Override
        public void load() {
            native_load(this.nativeRef);
        }
        private native void native_load(long _nativeRef);

        @Override
        public void selectUser(String extensionId) {
            native_selectUser(this.nativeRef, extensionId);
        }
        private native void native_selectUser(long _nativeRef, String extensionId);

        @Override
        public void setDelegate(IRcvEventListener rcvEventListener) {
            native_setDelegate(this.nativeRef, rcvEventListener);
        }
        private native void native_setDelegate(long _nativeRef, IRcvEventListener rcvEventListener);

        @Override
        public void share() {
            native_share(this.nativeRef);
        }
        private native void native_share(long _nativeRef);

        @Override
        public Object sharedUsers() {
            return native_sharedUsers(this.nativeRef);
        }
        private native Object native_sharedUsers(long _nativeRef);

        @Override
        public void unSelectUser(String extensionId) {
            native_unSelectUser(this.nativeRef, extensionId);
        }
        private native void native_unSelectUser(long _nativeRef, String extensionId);

        @Override
        public Object getCompanyParticipants() {
            return native_getCompanyParticipants(this.nativeRef);
        }
        private native Object native_getCompanyParticipants(long _nativeRef);

        @Override
        public Object getParticipantsInMeeting() {
            return native_getParticipantsInMeeting(this.nativeRef);
        }
        private native Object native_getParticipantsInMeeting(long _nativeRef);
    }
}
