/*
 * Extension helpers that turn an IItemRcCompanyCall into the flat ItemRcCompanyCall value.
 * isFaxCall and hasNoContactInfo derive flags from the call. toCompanyCallItem copies the fields,
 * stores enums as ordinals and works out the callback numbers for both sides.
 */
package com.selvedex.phone.calllog.company

import com.selvedex.core.CallLogCallbackNumberHelper
import com.selvedex.core.ECallResultType
import com.selvedex.core.IItemRcCompanyCall

/**
 * Returns true if the call result type of this item is a fax.
 */
fun IItemRcCompanyCall.isFaxCall(): Boolean {
    return with(callResultType()) {
        this == ECallResultType.INBOUND_FAX
                || this == ECallResultType.OUTBOUND_FAX
                || this == ECallResultType.FAILED_OUTBOUND_FAX
    }
}

/**
 * Returns true if neither the caller's number nor the caller's tag is known.
 */
fun IItemRcCompanyCall.hasNoContactInfo(): Boolean {
    // Both values must be empty. A call with a known tag but no number still counts as having
    // contact info.
    return fromContactFormattedPhoneNumber.isEmpty() && fromContactDetailTag.isEmpty()
}

/**
 * The arguments follow ItemRcCompanyCall's constructor order, and hasNoContactInfo fills
 * isFromAnonymous. Enum values are kept as ordinals, so readers must map them back using the same
 * enum order. The two helper calls differ only in the boolean flag, and their results fill
 * fromCallbackNumber and toCallbackNumber in that order.
 */
fun IItemRcCompanyCall.toCompanyCallItem(): ItemRcCompanyCall {
    return ItemRcCompanyCall(
        hasNoContactInfo(),
        isFaxCall(),
        isToPagingContact(),
        callResultType().ordinal,
        companyCallAction.ordinal,
        companyCallResult.ordinal,
        callStartTime,
        callDuration(),
        fromContactFormattedPhoneNumber,
        fromContactDetailTag,
        isFromPhoneNumberMasked(),
        toContactFormattedPhoneNumber,
        toContactDetailTag,
        isToPhoneNumberMasked(),
        CallLogCallbackNumberHelper.getRcCompanyCallActualCallbackNumber(
            this,
            true
        ),
        CallLogCallbackNumberHelper.getRcCompanyCallActualCallbackNumber(
            this,
            false
        )
    )
}
