/*
 * Immutable description of a settings owner: the isMy flag plus account, extension, PMI, PMI
 * conference and owner-name strings, all fixed at construction and read back through getters.
 */
package com.selvedex.core;

public final class MeetingSettingsOwner {
    /*package*/ final boolean isMy;
    /*package*/ final String accountId;
    /*package*/ final String extensionId;
    /*package*/ final String pmi;
    /*package*/ final String pmiConferenceId;
    /*package*/ final String ownerName;

    /**
     * Arguments are stored as given, with no null or format checks, so any string field may be
     * null.
     */
    public MeetingSettingsOwner(
            boolean isMy,
            String accountId,
            String extensionId,
            String pmi,
            String pmiConferenceId,
            String ownerName) {
        this.isMy = isMy;
        this.accountId = accountId;
        this.extensionId = extensionId;
        this.pmi = pmi;
        this.pmiConferenceId = pmiConferenceId;
        this.ownerName = ownerName;
    }

    public boolean getIsMy() {
        return isMy;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getPmi() {
        return pmi;
    }

    public String getPmiConferenceId() {
        return pmiConferenceId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Lists all six fields in declaration order, for example
     * MeetingSettingsOwner{isMy=true,accountId=...}, and a null string shows as "null".
     */
    @Override
    public String toString() {
        return "MeetingSettingsOwner{" +
                "isMy=" + isMy +
                "," + "accountId=" + accountId +
                "," + "extensionId=" + extensionId +
                "," + "pmi=" + pmi +
                "," + "pmiConferenceId=" + pmiConferenceId +
                "," + "ownerName=" + ownerName +
                "}";
    }
}
