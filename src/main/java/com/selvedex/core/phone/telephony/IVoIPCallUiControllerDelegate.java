/*
 * Abstract listener that Java code subclasses and passes to IVoIPCallUiController.create. Its five
 * methods receive a conflict call list with the current call type, a SIP provision result, updated
 * SIP provision data, and VoIP feature and subscription flags.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class IVoIPCallUiControllerDelegate {
    public abstract void onConflictCallCallback(ArrayList<ConflictCallModel> conflictCallList, ECallType currentCallType);

    public abstract void onFinishRequestSipProvision(boolean isSuccess);

    public abstract void onSipProvisionUpdate(String updatedSipProvision);

    public abstract void onVoipFeaturePermissionChanged(boolean hasVoipFeature);

    public abstract void onVoipSubscriptionUpdate(boolean isDefaultCarrierInFilpAu);
}
