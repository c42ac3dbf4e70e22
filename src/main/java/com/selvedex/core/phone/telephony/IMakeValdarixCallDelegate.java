package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class IMakeValdarixCallDelegate {
    public abstract void onConflictCallCallback(ArrayList<ConflictCallModel> conflictCalls, ECallType onHold);

    public abstract void onFinishRequestSipProvision(boolean success);

    public abstract void onSipProvisionUpdate(String sipProvision);

    public abstract void onValdaRixOneLegCall(String first, int code, String second, String third);

    public abstract void onVoipFeaturePermissionChanged(boolean enable);

    public abstract void onVoipSubscriptionUpdate(boolean models);
}
