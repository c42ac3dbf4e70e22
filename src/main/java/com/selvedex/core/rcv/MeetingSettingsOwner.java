/*
 * Value describing who owns a meeting's settings: the constructor stores six values, and each
 * getter returns one of them unchanged.
 */
package com.selvedex.core.rcv;

public final class MeetingSettingsOwner {
    final boolean isMy;
    final Object accountId;
    final Object extensionId;
    final Object pmi;
    final Object pmiConferenceId;
    final String displayName;

    /**
     * Arguments are stored as given with no null checks; the four Object-typed ids keep whatever
     * type the caller passed in.
     */
    public MeetingSettingsOwner(boolean isMy, Object accountId, Object extensionId, Object pmi, Object pmiConferenceId, String displayName) {
        this.isMy = isMy;
        this.accountId = accountId;
        this.extensionId = extensionId;
        this.pmi = pmi;
        this.pmiConferenceId = pmiConferenceId;
        this.displayName = displayName;
    }

    public boolean getIsMy() {
        return isMy;
    }

    public Object getAccountId() {
        return accountId;
    }

    public Object getExtensionId() {
        return extensionId;
    }

    public Object getPmi() {
        return pmi;
    }

    public Object getPmiConferenceId() {
        return pmiConferenceId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
