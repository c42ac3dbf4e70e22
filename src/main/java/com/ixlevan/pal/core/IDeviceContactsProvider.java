/*
 * The per-contact getters take no contact argument, so they describe whichever contact
 * loadDeviceContact last loaded; multi-valued fields such as addresses, emails, phone numbers and
 * dates come as a count plus getters by int position.
 */
package com.ixlevan.pal.core;

/** Implemented by DeviceContactsProviderImpl. */
public abstract class IDeviceContactsProvider {
    public abstract void closeDeviceContactDatabase();

    public abstract String getAddressCity(int position);

    public abstract int getAddressCount();

    public abstract String getAddressCountry(int position);

    public abstract String getAddressState(int position);

    public abstract String getAddressStreet(int position);

    public abstract String getAddressType(int position);

    public abstract String getAddressZip(int position);

    public abstract String getBirthday();

    public abstract String getCompany();

    public abstract int getContactDateCount();

    public abstract String getContactDateData(int position);

    public abstract String getContactDateType(int position);

    public abstract String getContactId();

    public abstract String getDisplayName();

    public abstract String getEmailData(int position);

    public abstract String getEmailType(int position);

    public abstract int getEmailsCount();

    public abstract String getFirstName();

    public abstract String getJobTitle();

    public abstract String getLastName();

    public abstract String getMiddleName();

    public abstract String getNickName();

    public abstract String getNotes();

    public abstract String getPhoneNumberData(int position);

    public abstract String getPhoneNumberType(int position);

    public abstract int getPhoneNumbersCount();

    public abstract String getPhotoUri();

    public abstract String getWebPage();

    public abstract boolean hasDeviceContactPermission();

    /**
     * Takes a long position, the same type as totalDeviceContactCount, and reports success as a
     * boolean.
     */
    public abstract boolean loadDeviceContact(long pos);

    public abstract void onFinishedDeviceContactSync();

    public abstract boolean openDeviceContactDatabase();

    /**
     * The listener is an IDeviceContactChangedListener, whose calls go on to native code.
     */
    public abstract void registerDeviceContactChangedListener(IDeviceContactChangedListener listener);

    public abstract long totalDeviceContactCount();

    /**
     * Map device address and phone labels onto the EDeviceContactAddressType and
     * EDeviceContactPhoneType enums.
     */
    public abstract EDeviceContactAddressType translateToDeviceAddressType(String location);

    public abstract EDeviceContactPhoneType translateToDevicePhoneType(String phoneTag);
}
