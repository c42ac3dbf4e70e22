/*
 * This is a read-only profile model whose every value is fetched from a native object. The
 * abstract class lists the getters. The private CppProxy subclass implements each one by passing
 * its stored handle to a matching native function and returning the result unchanged. No value is
 * cached or computed in Java, so each read is a fresh native call and repeated reads cost one call
 * each. Instances come from IProfileUiController.getProfileViewModel, the only source of this type
 * in the code shown. The proxy frees its native object at most once, through an explicit release
 * or finalize.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unlike the controllers, this class has no static factory, so a caller receives an instance
 * rather than creating one. Any other subclass must implement every getter below.
 */
public abstract class IProfileViewModel {
    /**
     * The seven boolean checks from here down are independent native reads. Java enforces no
     * relation between them, so this code does not rule out a combination such as guest and
     * registered both being true.
     */
    public abstract boolean isPseudoUser();
    public abstract boolean isPersonRegistered();
    public abstract boolean isMyProfileAndEditable();
    public abstract boolean isGuestPerson();
    public abstract boolean isFederatedContact();
    public abstract boolean isDeactivatedUser();
    public abstract boolean hasPresence();
    public abstract String getWebPage();
    public abstract EContactType getType();
    /**
     * getRawContactId, getContactRemoteId and getContactId each call a separate native function.
     * None of the three is computed from another on the Java side.
     */
    public abstract long getRawContactId();
    public abstract String getOfficeName();
    public abstract String getJobTitle();
    public abstract boolean getIsUserHasRegisteredEmail();
    public abstract boolean getIsPersonalContact();
    public abstract boolean getIsGALContact();
    /**
     * The invite state arrives as an EInviteStatus value, and no mapping to text or flags happens
     * on this side.
     */
    public abstract EInviteStatus getInviteStatus();
    public abstract String getInitialsAvatarName();
    public abstract String getFirstName();
    /**
     * Six getters return EProfileStatus: message, create-group, call, pager, SMS and video. Each
     * is its own native call, so reading all six makes six separate crossings.
     */
    public abstract EProfileStatus getFeatureMessageStatus();
    public abstract EProfileStatus getFeatureCreateGroupStatus();
    public abstract EProfileStatus getFeatureCallStatus();
    public abstract String getDisplayName();
    public abstract long getContactRemoteId();
    public abstract long getContactId();
    /**
     * The list getters for dates, addresses, emails and phone-number item models return ArrayList
     * objects produced natively. Nothing on this side fixes whether a list is shared or freshly
     * built, so a caller that edits one should first make its own copy.
     */
    public abstract ArrayList<IContactDate> getContactDates();
    public abstract ArrayList<IContactAddress> getContactAddresses();
    public abstract boolean getCloudFavoriteSettable();
    /**
     * Company and the name parts are plain String reads. Java joins or trims nothing, so
     * assembling a full name from first, middle and last is left to the caller.
     */
    public abstract String getCompany();
    public abstract String getMiddleName();
    public abstract String getLastName();
    public abstract String getNotes();
    public abstract ArrayList<IEmailAddress> getEmailAddresses();
    public abstract ArrayList<IPhoneNumberItemViewModel> getPhoneNumberViewModels();
    /**
     * size is forwarded unchanged as an int, with no default and no bounds applied here. For
     * example, getPhotoUriWithSize(120) reaches the native function as the handle plus 120.
     */
    public abstract String getPhotoUriWithSize(int size);
    /**
     * The value comes back untouched as a long. Java does no narrowing to int, so any conversion
     * for display is the caller's job.
     */
    public abstract long getHeadshotColor();
    public abstract String getDepartment();
    public abstract EProfileStatus getFeaturePagerStatus();
    public abstract EProfileStatus getFeatureSmsStatus();
    public abstract EProfileStatus getFeatureVideoStatus();
    public abstract boolean shouldShowOfficeName();
    /**
     * The birthday comes back as a String, not a date type, so any parsing happens in the caller.
     * getContactDates separately supplies IContactDate objects.
     */
    public abstract String getBirthday();
    public abstract boolean getCloudFavoriteStatus();
    public abstract String getCustomStatus();
    /**
     * The blocked state is an EBlockedNumberStatus enum rather than a boolean. It is read
     * separately from the phone-number list.
     */
    public abstract EBlockedNumberStatus getPhoneNumberBlockedStatus();

    /**
     * The class is private and final, so outside code reaches it only through the
     * IProfileViewModel type and can neither subclass nor construct it.
     */
    private static final class CppProxy extends IProfileViewModel {
        /**
         * The handle is set at construction and never reassigned. Every getter passes it as the
         * first argument, so the native side can find the object this proxy stands for.
         */
        private final long nativeRef;
        /**
         * The flag starts false. getAndSet lets at most one caller, across the explicit release
         * and finalize and even across threads, observe false and free the native object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with RuntimeException, so a proxy never carries a null
            // pointer. No Java code here calls this private constructor.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Trace: the first call swaps false for true and gets false back, so nativeDestroy
            // runs. A second call, or finalize later, gets true back and skips.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * If no one released the proxy, this frees its native object before the collector reclaims
         * it. After an explicit release it only reaches super.finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getCloudFavoriteSettable() {
            // getCloudFavoriteSettable and getCloudFavoriteStatus are two separate native reads.
            // Neither is derived from the other in Java.
            return native_getCloudFavoriteSettable(this.nativeRef);
        }
        private native boolean native_getCloudFavoriteSettable(long _nativeRef);

        @Override
        public ArrayList<IContactAddress> getContactAddresses() {
            return native_getContactAddresses(this.nativeRef);
        }
        private native ArrayList<IContactAddress> native_getContactAddresses(long _nativeRef);

        @Override
        public ArrayList<IContactDate> getContactDates() {
            return native_getContactDates(this.nativeRef);
        }
        private native ArrayList<IContactDate> native_getContactDates(long _nativeRef);

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public long getContactRemoteId() {
            return native_getContactRemoteId(this.nativeRef);
        }
        private native long native_getContactRemoteId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public EProfileStatus getFeatureCallStatus() {
            return native_getFeatureCallStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeatureCallStatus(long _nativeRef);

        @Override
        public EProfileStatus getFeatureCreateGroupStatus() {
            return native_getFeatureCreateGroupStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeatureCreateGroupStatus(long _nativeRef);

        @Override
        public EProfileStatus getFeatureMessageStatus() {
            return native_getFeatureMessageStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeatureMessageStatus(long _nativeRef);

        @Override
        public String getFirstName() {
            return native_getFirstName(this.nativeRef);
        }
        private native String native_getFirstName(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public EInviteStatus getInviteStatus() {
            return native_getInviteStatus(this.nativeRef);
        }
        private native EInviteStatus native_getInviteStatus(long _nativeRef);

        @Override
        public boolean getIsGALContact() {
            return native_getIsGALContact(this.nativeRef);
        }
        private native boolean native_getIsGALContact(long _nativeRef);

        @Override
        public boolean getIsPersonalContact() {
            return native_getIsPersonalContact(this.nativeRef);
        }
        private native boolean native_getIsPersonalContact(long _nativeRef);

        @Override
        public boolean getIsUserHasRegisteredEmail() {
            return native_getIsUserHasRegisteredEmail(this.nativeRef);
        }
        private native boolean native_getIsUserHasRegisteredEmail(long _nativeRef);

        @Override
        public String getJobTitle() {
            return native_getJobTitle(this.nativeRef);
        }
        private native String native_getJobTitle(long _nativeRef);

        @Override
        public String getOfficeName() {
            return native_getOfficeName(this.nativeRef);
        }
        private native String native_getOfficeName(long _nativeRef);

        @Override
        public long getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native long native_getRawContactId(long _nativeRef);

        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public String getWebPage() {
            return native_getWebPage(this.nativeRef);
        }
        private native String native_getWebPage(long _nativeRef);

        @Override
        public boolean hasPresence() {
            return native_hasPresence(this.nativeRef);
        }
        private native boolean native_hasPresence(long _nativeRef);

        @Override
        public boolean isDeactivatedUser() {
            return native_isDeactivatedUser(this.nativeRef);
        }
        private native boolean native_isDeactivatedUser(long _nativeRef);

        @Override
        public boolean isFederatedContact() {
            return native_isFederatedContact(this.nativeRef);
        }
        private native boolean native_isFederatedContact(long _nativeRef);

        @Override
        public boolean isGuestPerson() {
            return native_isGuestPerson(this.nativeRef);
        }
        private native boolean native_isGuestPerson(long _nativeRef);

        @Override
        public boolean isMyProfileAndEditable() {
            return native_isMyProfileAndEditable(this.nativeRef);
        }
        private native boolean native_isMyProfileAndEditable(long _nativeRef);

        @Override
        public boolean isPersonRegistered() {
            return native_isPersonRegistered(this.nativeRef);
        }
        private native boolean native_isPersonRegistered(long _nativeRef);

        @Override
        public boolean isPseudoUser() {
            return native_isPseudoUser(this.nativeRef);
        }
        private native boolean native_isPseudoUser(long _nativeRef);

        @Override
        public String getCompany() {
            return native_getCompany(this.nativeRef);
        }
        private native String native_getCompany(long _nativeRef);

        @Override
        public String getMiddleName() {
            return native_getMiddleName(this.nativeRef);
        }
        private native String native_getMiddleName(long _nativeRef);

        @Override
        public String getLastName() {
            return native_getLastName(this.nativeRef);
        }
        private native String native_getLastName(long _nativeRef);

        @Override
        public String getNotes() {
            return native_getNotes(this.nativeRef);
        }
        private native String native_getNotes(long _nativeRef);

        @Override
        public ArrayList<IEmailAddress> getEmailAddresses() {
            return native_getEmailAddresses(this.nativeRef);
        }
        private native ArrayList<IEmailAddress> native_getEmailAddresses(long _nativeRef);

        @Override
        public ArrayList<IPhoneNumberItemViewModel> getPhoneNumberViewModels() {
            return native_getPhoneNumberViewModels(this.nativeRef);
        }
        private native ArrayList<IPhoneNumberItemViewModel> native_getPhoneNumberViewModels(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getDepartment() {
            return native_getDepartment(this.nativeRef);
        }
        private native String native_getDepartment(long _nativeRef);

        @Override
        public EProfileStatus getFeaturePagerStatus() {
            return native_getFeaturePagerStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeaturePagerStatus(long _nativeRef);

        @Override
        public EProfileStatus getFeatureSmsStatus() {
            return native_getFeatureSmsStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeatureSmsStatus(long _nativeRef);

        @Override
        public EProfileStatus getFeatureVideoStatus() {
            return native_getFeatureVideoStatus(this.nativeRef);
        }
        private native EProfileStatus native_getFeatureVideoStatus(long _nativeRef);

        @Override
        public boolean shouldShowOfficeName() {
            return native_shouldShowOfficeName(this.nativeRef);
        }
        private native boolean native_shouldShowOfficeName(long _nativeRef);

        @Override
        public String getBirthday() {
            return native_getBirthday(this.nativeRef);
        }
        private native String native_getBirthday(long _nativeRef);

        @Override
        public boolean getCloudFavoriteStatus() {
            return native_getCloudFavoriteStatus(this.nativeRef);
        }
        private native boolean native_getCloudFavoriteStatus(long _nativeRef);

        @Override
        public String getCustomStatus() {
            return native_getCustomStatus(this.nativeRef);
        }
        private native String native_getCustomStatus(long _nativeRef);

        @Override
        public EBlockedNumberStatus getPhoneNumberBlockedStatus() {
            return native_getPhoneNumberBlockedStatus(this.nativeRef);
        }
        private native EBlockedNumberStatus native_getPhoneNumberBlockedStatus(long _nativeRef);
    }
}
