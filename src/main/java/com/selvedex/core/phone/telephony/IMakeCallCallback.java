/*
 * Reports the result of a call attempt. Both outcomes carry the call type, queue item ID and
 * cross-tenant headers; failure adds a transaction and an error code, and success adds the line
 * phone.
 */
package com.selvedex.core.phone.telephony;

import java.util.HashMap;

public abstract class IMakeCallCallback {
    public abstract void onFailed(ECallType callType, String queueItemId, String transaction, HashMap<String, String> crossTenantHeaders, EMakeCallErrorCodeType errCode);

    public abstract void onSuccess(ECallType callType, String queueItemId, String linePhone, HashMap<String, String> crossTenantHeaders);
}
