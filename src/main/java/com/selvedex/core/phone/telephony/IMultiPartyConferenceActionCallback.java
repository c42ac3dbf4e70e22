/*
 * Reports conference actions, each with a success flag. A party added comes with swiftSessionId,
 * numbers and a token; a party deleted comes with sessionId and a number; a created session comes
 * with its info object.
 */
package com.selvedex.core.phone.telephony;

public abstract class IMultiPartyConferenceActionCallback {
    public abstract void onConferencePartyAdded(boolean success, String swiftSessionId, String phoneNumber, String extensionNumber, String token);

    public abstract void onConferencePartyDeleted(boolean success, String sessionId, String phoneNumber);

    public abstract void onConferenceSessionCreated(boolean success, IMultiPartyConferenceSessionInfo info);
}
