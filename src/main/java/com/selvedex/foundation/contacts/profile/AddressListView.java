/*
 * Receives the address adapter once, when it is created, and then the joined text of each tapped
 * address.
 */
package com.selvedex.foundation.contacts.profile;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The profile's address list.
 */
public interface AddressListView {
    void setAddressAdapter(RecyclerView.Adapter adapter);

    void onAddressClicked(String address);
}
