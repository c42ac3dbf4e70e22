package com.selvedex.foundation.contacts.profile;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The profile's email list: EmailSection hands it its adapter and the address tapped.
 */
public interface PhoneListView {
    void setPhoneAdapter(RecyclerView.Adapter adapter);

    void showMessage(String emailAddress);

    boolean hasPhoneNumbers();
}
