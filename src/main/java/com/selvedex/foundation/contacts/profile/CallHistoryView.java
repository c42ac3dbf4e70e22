package com.selvedex.foundation.contacts.profile;

import com.selvedex.core.ICallHistoryViewModel;

/**
 * The profile's recent calls with the contact.
 */
public interface CallHistoryView {
    void showCallHistory(ICallHistoryViewModel viewModel);
}
