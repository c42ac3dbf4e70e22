package com.selvedex.core.rcv;

/**
 * The field is final, so the PhoneNumberModel reference never changes after construction; null is
 * accepted.
 */
public final class CallPhoneModel {
    final PhoneNumberModel phoneNumber;

    public CallPhoneModel(PhoneNumberModel phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumberModel getPhoneNumber() {
        return phoneNumber;
    }
}
