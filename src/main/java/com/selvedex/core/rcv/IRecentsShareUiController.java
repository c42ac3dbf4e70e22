/*
 * Drives a screen for sharing a recent meeting with users, backed by native code. Callers set an
 * IRecentsShareDelegate, call load, read the participants in the meeting, the company participants
 * and the users already shared with, toggle selection by extension id, and call share. load and
 * share return nothing, so callers learn their outcome only through the delegate, whose didLoad
 * and didShare take an IMeetingError. The nested proxy forwards every call with its native pointer
 * and frees the native controller at most once.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsShareUiController {
    /**
     * Returns the participant model that native code supplies for the person id; the proxy passes
     * that result back unchanged, null included.
     */
    public abstract IRecentsParticipantModel addParticipantFromCompany(long personId);

    public abstract boolean hasChanges();

    /**
     * Selection is keyed by extension id strings, and selectUser, unSelectUser and isSelected all
     * take the same key.
     */
    public abstract boolean isSelected(String extensionId);

    public abstract void load();

    public abstract void selectUser(String extensionId);

    public abstract void setDelegate(IRecentsShareDelegate delegate);

    public abstract void share();

    /**
     * Each of the three list getters makes its own native call and returns that ArrayList
     * unchanged.
     */
    public abstract ArrayList<IRecentsParticipantModel> sharedUsers();

    public abstract void unSelectUser(String extensionId);

    public abstract ArrayList<IRecentsParticipantModel> getCompanyParticipants();

    public abstract ArrayList<IRecentsParticipantModel> getParticipantsInMeeting();

    private static final class CppProxy extends IRecentsShareUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero pointer, so every native call below receives a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy call reaches nativeDestroy; later ones, including the one
            // from finalize, find the flag already set.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IRecentsParticipantModel addParticipantFromCompany(long personId) {
            return native_addParticipantFromCompany(this.nativeRef, personId);
        }
        private native IRecentsParticipantModel native_addParticipantFromCompany(long _nativeRef, long personId);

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
        public void setDelegate(IRecentsShareDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }
        private native void native_setDelegate(long _nativeRef, IRecentsShareDelegate delegate);

        @Override
        public void share() {
            native_share(this.nativeRef);
        }
        private native void native_share(long _nativeRef);

        @Override
        public ArrayList<IRecentsParticipantModel> sharedUsers() {
            return native_sharedUsers(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_sharedUsers(long _nativeRef);

        @Override
        public void unSelectUser(String extensionId) {
            native_unSelectUser(this.nativeRef, extensionId);
        }
        private native void native_unSelectUser(long _nativeRef, String extensionId);

        @Override
        public ArrayList<IRecentsParticipantModel> getCompanyParticipants() {
            return native_getCompanyParticipants(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_getCompanyParticipants(long _nativeRef);

        @Override
        public ArrayList<IRecentsParticipantModel> getParticipantsInMeeting() {
            return native_getParticipantsInMeeting(this.nativeRef);
        }
        private native ArrayList<IRecentsParticipantModel> native_getParticipantsInMeeting(long _nativeRef);
    }
}
