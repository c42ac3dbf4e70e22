/*
 * Native-backed controller for team and group work: checking contacts' type or invite eligibility,
 * inviting people, querying or creating groups by person id or member set, creating or converting
 * teams, adding members, and a Flip2Glip team creation. create takes an
 * ICreateTeamViewModelDelegate whose callbacks carry statuses and groups. Every method here
 * returns void, and queryGroupByContacts also takes its own IQueryGroupByContactsCallback.
 * CppProxy forwards each call with its native handle and holds no other state.
 */
package com.selvedex.core;

import java.util.HashSet;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ICreateTeamUiController {
    /**
     * groupId is a long and the model an IPostFlip2GlipModel; the delegate's
     * onFlip2GlipTeamCreateFinished carries an EPostFlip2GlipResult and an IGroup.
     */
    public abstract void createTeamFromFlip2Glip(long groupId, IPostFlip2GlipModel model);
    public abstract void queryGroupByPersonId(long id);
    /**
     * The only method with a per-call callback argument; the other operations rely on the delegate
     * given to create.
     */
    public abstract void queryGroupByContacts(ArrayList<IContactItem> arrayList, IQueryGroupByContactsCallback queryGroupByContactsCallback);
    public abstract void onDestroy();
    public abstract void invitePerson(ArrayList<IContactItem> arrayList);
    public abstract void getOrCreateGroupByPersonId(long id);
    /**
     * The member set is a HashSet<Long>, so duplicate ids collapse before reaching native code;
     * Java passes the boolean through without reading it.
     */
    public abstract void getOrCreateGroupByMemberSet(boolean enabled, HashSet<Long> hashSet);
    /**
     * Takes an existing id with a string and an ETeamType, whereas createTeamByMemberSet takes the
     * same string and type with a HashSet of member ids.
     */
    public abstract void createTeamConvertFromGroup(long id, String text, ETeamType eTeamType);
    public abstract void createTeamByMemberSet(String text, ETeamType eTeamType, HashSet<Long> hashSet);
    public abstract void createGroupByPersonId(long id);
    public abstract void checkPersonsType(ArrayList<IContactItem> arrayList);
    /**
     * Member ids come as an ArrayList<Long>, so unlike the HashSet parameters, duplicates are not
     * removed on the Java side.
     */
    public abstract void addMembersToTeam(long id, ArrayList<Long> arrayList);
    /**
     * checkPersonsType and this method both take IContactItem lists; onPersonTypeChecked and
     * onPersonCanInviteChecked on the delegate have the matching names.
     */
    public abstract void checkPersonsCanInvite(ArrayList<IContactItem> contactItems);

    /**
     * No setter exists, so the delegate handed to native create stays fixed for the controller's
     * life.
     */
    public static ICreateTeamUiController create(ICreateTeamViewModelDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends ICreateTeamUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Atomic getAndSet limits nativeDestroy to one call per proxy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ICreateTeamUiController create(ICreateTeamViewModelDelegate delegate);

        @Override
        public void addMembersToTeam(long id, ArrayList<Long> arrayList) {
            native_addMembersToTeam(this.nativeRef, id, arrayList);
        }
        private native void native_addMembersToTeam(long _nativeRef, long id, ArrayList<Long> arrayList);

        @Override
        public void checkPersonsType(ArrayList<IContactItem> arrayList) {
            native_checkPersonsType(this.nativeRef, arrayList);
        }
        private native void native_checkPersonsType(long _nativeRef, ArrayList<IContactItem> arrayList);

        @Override
        public void createGroupByPersonId(long id) {
            native_createGroupByPersonId(this.nativeRef, id);
        }
        private native void native_createGroupByPersonId(long _nativeRef, long id);

        @Override
        public void createTeamByMemberSet(String text, ETeamType eTeamType, HashSet<Long> hashSet) {
            native_createTeamByMemberSet(this.nativeRef, text, eTeamType, hashSet);
        }
        private native void native_createTeamByMemberSet(long _nativeRef, String text, ETeamType eTeamType, HashSet<Long> hashSet);

        @Override
        public void createTeamConvertFromGroup(long id, String text, ETeamType eTeamType) {
            native_createTeamConvertFromGroup(this.nativeRef, id, text, eTeamType);
        }
        private native void native_createTeamConvertFromGroup(long _nativeRef, long id, String text, ETeamType eTeamType);

        @Override
        public void getOrCreateGroupByMemberSet(boolean enabled, HashSet<Long> hashSet) {
            native_getOrCreateGroupByMemberSet(this.nativeRef, enabled, hashSet);
        }
        private native void native_getOrCreateGroupByMemberSet(long _nativeRef, boolean enabled, HashSet<Long> hashSet);

        @Override
        public void getOrCreateGroupByPersonId(long id) {
            native_getOrCreateGroupByPersonId(this.nativeRef, id);
        }
        private native void native_getOrCreateGroupByPersonId(long _nativeRef, long id);

        @Override
        public void invitePerson(ArrayList<IContactItem> arrayList) {
            native_invitePerson(this.nativeRef, arrayList);
        }
        private native void native_invitePerson(long _nativeRef, ArrayList<IContactItem> arrayList);

        @Override
        public void onDestroy() {
            // Forwards to native_onDestroy only; releasing the native object is left to
            // _djinni_private_destroy and finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void queryGroupByContacts(ArrayList<IContactItem> arrayList, IQueryGroupByContactsCallback queryGroupByContactsCallback) {
            native_queryGroupByContacts(this.nativeRef, arrayList, queryGroupByContactsCallback);
        }
        private native void native_queryGroupByContacts(long _nativeRef, ArrayList<IContactItem> arrayList, IQueryGroupByContactsCallback queryGroupByContactsCallback);

        @Override
        public void queryGroupByPersonId(long id) {
            native_queryGroupByPersonId(this.nativeRef, id);
        }
        private native void native_queryGroupByPersonId(long _nativeRef, long id);

        @Override
        public void checkPersonsCanInvite(ArrayList<IContactItem> contactItems) {
            native_checkPersonsCanInvite(this.nativeRef, contactItems);
        }
        private native void native_checkPersonsCanInvite(long _nativeRef, ArrayList<IContactItem> contactItems);

        @Override
        public void createTeamFromFlip2Glip(long groupId, IPostFlip2GlipModel model) {
            native_createTeamFromFlip2Glip(this.nativeRef, groupId, model);
        }
        private native void native_createTeamFromFlip2Glip(long _nativeRef, long groupId, IPostFlip2GlipModel model);
    }
}
