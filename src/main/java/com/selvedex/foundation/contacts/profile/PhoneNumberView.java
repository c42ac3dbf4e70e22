package com.selvedex.foundation.contacts.profile;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The profile's phone number list: PhoneNumberSection hands it its adapter and the number tapped.
 */
public interface PhoneNumberView {
    void setEmailAdapter(RecyclerView.Adapter adapter);

    void showTitle(String e164PhoneNumber);

    void showContactInfo(String phoneNumber, String dialNumber, boolean skipNativeCall, boolean isRcCall);
}
