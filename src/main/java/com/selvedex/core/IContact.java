/*
 * Contact record whose fields all live in a native object: the abstract class lists getters and
 * setters for names, job, company, notes, web page, birthday, email, phone and address lists, type
 * and several ids, and the private proxy implements each by calling a matching native method with
 * its stored handle. createContact is the static factory and returns a proxy made by native code.
 * The proxy keeps no field values in Java, so each getter asks native code afresh and a setter's
 * effect shows only through later native reads. Its native object is released once, by
 * _djinni_private_destroy or by finalize.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IContact {
    public abstract long getHeadshotColor();
    public abstract String getPhotoUriWithSize(int size);
    public abstract String getNotes();
    public abstract void setNotes(String notes);
    public abstract String getWebPage();
    public abstract void setWebPage(String webPage);
    public abstract IPerson toGlipContact();
    public abstract boolean isSelf();
    public abstract EContactType getType();
    public abstract String getSubtitle();
    public abstract long getRemoteId();
    public abstract String getRcExtensionNumber();
    public abstract String getRawId();
    public abstract String getOfficeName();
    public abstract String getLastName();
    public abstract String getJobTitle();
    public abstract String getDepartment();
    public abstract String getInitialsAvatarName();
    public abstract long getId();
    public abstract String getFirstName();
    public abstract String getEmail();
    public abstract String getDisplayName();
    public abstract boolean isGuest();
    public abstract String getCompany();
    public abstract void setCompany(String company);
    public abstract void setJobTitle(String jobTitle);
    public abstract String getBirthday();
    public abstract void setBirthday(String birthday);
    public abstract void setFirstName(String firstName);
    public abstract void setLastName(String lastName);
    public abstract String getMiddleName();
    public abstract void setMiddleName(String middleName);
    public abstract String getNickName();
    public abstract void setNickName(String nickName);
    public abstract ArrayList<IEmailAddress> getEmailAddresses();
    public abstract void setEmailAddresses(ArrayList<IEmailAddress> emailAddresses);
    public abstract ArrayList<IPhoneNumber> getPhoneNumbers();
    public abstract void setPhoneNumbers(ArrayList<IPhoneNumber> phoneNumbers);
    public abstract ArrayList<IContactAddress> getContactAddresses();
    public abstract void setContactAddresses(ArrayList<IContactAddress> contactAddresses);
    public abstract void setType(EContactType type);
    public abstract boolean getCanReinvite();
    public abstract String getRcExtensionId();
    /**
     * Static factory with no arguments; it forwards to the proxy's static native createContact and
     * returns whatever IContact that call gives back.
     */
    public static IContact createContact() {
        return CppProxy.createContact();
    }

    private static final class CppProxy extends IContact {
        /**
         * Handle to the native contact, fixed at construction; every forwarded method passes it as
         * the first argument so native code can find the object.
         */
        private final long nativeRef;
        /**
         * Starts false and turns true once on release; shared by _djinni_private_destroy and
         * finalize so they cannot both free the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Refusing zero keeps nativeRef non-zero for the whole life of the proxy.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) returns the old value, so the first call sees false and frees the native
         * object while every later call sees true and does nothing, even when two threads race.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Runs when the proxy is collected; because release is once-only, an earlier explicit
         * _djinni_private_destroy turns this step into a no-op before super.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every getter here, the result comes straight from a native call each time; nothing
         * is cached in Java, so two calls can return different values if native state changed
         * between them.
         */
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

        /**
         * getId, getRemoteId and getRawId are three separate native reads: two return long and
         * getRawId returns a String, and Java does not relate them to each other.
         */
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
        public String getDepartment() {
            return native_getDepartment(this.nativeRef);
        }
        private native String native_getDepartment(long _nativeRef);

        @Override
        public String getOfficeName() {
            return native_getOfficeName(this.nativeRef);
        }
        private native String native_getOfficeName(long _nativeRef);

        @Override
        public String getRawId() {
            return native_getRawId(this.nativeRef);
        }
        private native String native_getRawId(long _nativeRef);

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

        /**
         * getType and setType form a pair over EContactType; the proxy passes the enum value
         * across unchanged in both directions.
         */
        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public boolean isSelf() {
            return native_isSelf(this.nativeRef);
        }
        private native boolean native_isSelf(long _nativeRef);

        /**
         * Returns the IPerson produced by the native call; this proxy's own Java fields are not
         * touched.
         */
        @Override
        public IPerson toGlipContact() {
            return native_toGlipContact(this.nativeRef);
        }
        private native IPerson native_toGlipContact(long _nativeRef);

        /**
         * The colour comes back as a long from native code; Java applies no narrowing or masking
         * to it.
         */
        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        /**
         * The size argument is forwarded unchanged; for example getPhotoUriWithSize(64) sends 64
         * with the handle and returns the native string.
         */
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

        /**
         * Setters return nothing and report no failure in Java; the new notes are seen only
         * through a later getNotes call, which reads native state again.
         */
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
        public boolean isGuest() {
            return native_isGuest(this.nativeRef);
        }
        private native boolean native_isGuest(long _nativeRef);

        @Override
        public String getCompany() {
            return native_getCompany(this.nativeRef);
        }
        private native String native_getCompany(long _nativeRef);

        @Override
        public void setCompany(String company) {
            native_setCompany(this.nativeRef, company);
        }
        private native void native_setCompany(long _nativeRef, String company);

        @Override
        public void setJobTitle(String jobTitle) {
            native_setJobTitle(this.nativeRef, jobTitle);
        }
        private native void native_setJobTitle(long _nativeRef, String jobTitle);

        @Override
        public String getBirthday() {
            return native_getBirthday(this.nativeRef);
        }
        private native String native_getBirthday(long _nativeRef);

        @Override
        public void setBirthday(String birthday) {
            native_setBirthday(this.nativeRef, birthday);
        }
        private native void native_setBirthday(long _nativeRef, String birthday);

        @Override
        public void setFirstName(String firstName) {
            native_setFirstName(this.nativeRef, firstName);
        }
        private native void native_setFirstName(long _nativeRef, String firstName);

        @Override
        public void setLastName(String lastName) {
            native_setLastName(this.nativeRef, lastName);
        }
        private native void native_setLastName(long _nativeRef, String lastName);

        @Override
        public String getMiddleName() {
            return native_getMiddleName(this.nativeRef);
        }
        private native String native_getMiddleName(long _nativeRef);

        @Override
        public void setMiddleName(String middleName) {
            native_setMiddleName(this.nativeRef, middleName);
        }
        private native void native_setMiddleName(long _nativeRef, String middleName);

        @Override
        public String getNickName() {
            return native_getNickName(this.nativeRef);
        }
        private native String native_getNickName(long _nativeRef);

        @Override
        public void setNickName(String nickName) {
            native_setNickName(this.nativeRef, nickName);
        }
        private native void native_setNickName(long _nativeRef, String nickName);

        /**
         * Each call returns the list produced by that native call; Java keeps no copy, and new
         * addresses are passed in with setEmailAddresses.
         */
        @Override
        public ArrayList<IEmailAddress> getEmailAddresses() {
            return native_getEmailAddresses(this.nativeRef);
        }
        private native ArrayList<IEmailAddress> native_getEmailAddresses(long _nativeRef);

        /**
         * The list goes to native code in one call; this proxy stores no reference to it
         * afterwards.
         */
        @Override
        public void setEmailAddresses(ArrayList<IEmailAddress> emailAddresses) {
            native_setEmailAddresses(this.nativeRef, emailAddresses);
        }
        private native void native_setEmailAddresses(long _nativeRef, ArrayList<IEmailAddress> emailAddresses);

        /**
         * Same read and write pattern as the email pair: getPhoneNumbers reads a list from native
         * code and setPhoneNumbers sends one back with the handle.
         */
        @Override
        public ArrayList<IPhoneNumber> getPhoneNumbers() {
            return native_getPhoneNumbers(this.nativeRef);
        }
        private native ArrayList<IPhoneNumber> native_getPhoneNumbers(long _nativeRef);

        @Override
        public void setPhoneNumbers(ArrayList<IPhoneNumber> phoneNumbers) {
            native_setPhoneNumbers(this.nativeRef, phoneNumbers);
        }
        private native void native_setPhoneNumbers(long _nativeRef, ArrayList<IPhoneNumber> phoneNumbers);

        /**
         * Postal addresses follow the same read and write pair over ArrayList<IContactAddress>.
         */
        @Override
        public ArrayList<IContactAddress> getContactAddresses() {
            return native_getContactAddresses(this.nativeRef);
        }
        private native ArrayList<IContactAddress> native_getContactAddresses(long _nativeRef);

        @Override
        public void setContactAddresses(ArrayList<IContactAddress> contactAddresses) {
            native_setContactAddresses(this.nativeRef, contactAddresses);
        }
        private native void native_setContactAddresses(long _nativeRef, ArrayList<IContactAddress> contactAddresses);

        @Override
        public void setType(EContactType type) {
            native_setType(this.nativeRef, type);
        }
        private native void native_setType(long _nativeRef, EContactType type);

        /**
         * Static native method backing IContact.createContact; it takes no handle because no
         * native object exists yet.
         */
        public static native IContact createContact();

        /**
         * A boolean read from native code on each call, with no Java-side state.
         */
        @Override
        public boolean getCanReinvite() {
            return native_getCanReinvite(this.nativeRef);
        }
        private native boolean native_getCanReinvite(long _nativeRef);
        /**
         * getRcExtensionNumber also returns a String, but this calls a separate native method;
         * Java does not link the two values.
         */
        @Override
        public String getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }
        private native String native_getRcExtensionId(long _nativeRef);
    }
}
