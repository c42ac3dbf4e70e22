package com.selvedex.phone.telephony.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.core.ICheckContactSupportVoiceMailCallback;
import com.selvedex.core.IPhoneContact;
import com.selvedex.core.IPhoneNumber;
import com.selvedex.core.ITelephonyParserWrapper;
import com.selvedex.core.TelephonyCheckInfo;
import com.selvedex.foundation.app.platform.ControllerFacade;

/**
 * Helper class to check whether a contact or phone number supports some function or not.
 * Such as transfer, voicemail, SMS and fax support.
 */

public class TelephonyCheckHelper {

    /**
     * Created once in the constructor and shared by every check on the singleton.
     */
    private final ITelephonyParserWrapper parserWrapper;

    /**
     * The holder class is initialized on the first call, which creates the single instance lazily
     * and thread-safely.
     */
    public static TelephonyCheckHelper getInstance() {
        return InstanceHolder.instance;
    }

    private TelephonyCheckHelper() {
        parserWrapper = ControllerFacade.createTelephonyParserWrapper();
    }

    /**
     * Check whether a contact supports voicemail.
     *
     * @param info         The contact you want to check.
     * @param checkContactSupportVoiceMailCallback Support Voicemail response
     */
    public void checkSupportVoicemail(
        TelephonyCheckInfo info,
        ICheckContactSupportVoiceMailCallback checkContactSupportVoiceMailCallback
    ) {
        parserWrapper.checkContactSupportVoicemail(info, checkContactSupportVoiceMailCallback);
    }

    /**
     * Verify if a phone number is a N11 special number.
     *
     * @param number The phone number you want to verify.
     * @return True if the number is a N11 special number.
     */
    @NonNull
    public boolean isN11Number(String number) {
        // Null or empty numbers return false without reaching the parser.
        return !TextUtils.isEmpty(number) && parserWrapper.isN11SpecialNumber(number);
    }

    /**
     * Check whether a phone number or extension support transfer.
     *
     * @param info The contact you want to check.
     */
    public boolean isSupportTransfer(TelephonyCheckInfo info) {
        return parserWrapper.isContactSupportTransfer(info);
    }

    /**
     * Verify if a contact can be sent SMS to.
     *
     * @param contact The contact you want to check.
     */
    @NonNull
    public boolean canSendSmsToContact(IPhoneContact contact) {
        // A null contact returns false without reaching the parser.
        return contact != null && parserWrapper.canSMSContact(contact);
    }

    /**
     * Verify if a phone number can be sent SMS to.
     *
     * @param phoneNumber The phone number you want to check.
     */
    public boolean canSendSmsToNumber(IPhoneNumber phoneNumber) {
        return parserWrapper.canSendSMSNumber(phoneNumber);
    }

    /**
     * Verify if a phone number can be sent SMS to.
     *
     * @param phoneNumber The phone number string you want to check.
     */
    public boolean canSendSmsToString(String phoneNumber) {
        return parserWrapper.canSMSNumber(phoneNumber);
    }

    /**
     * Verify if a phone number can be sent FAX to.
     *
     * @param phoneNumber The phone number string you want to check.
     * @return reason
     */
    public int canSendFax(String phoneNumber) {
        // A null or empty number returns 234 without calling the parser. Any other number returns
        // whatever reason code the parser gives.
        if (TextUtils.isEmpty(phoneNumber)) {
            // Reason code for an empty number
            return 234;
        } else {
            return parserWrapper.canSendFaxNumber(phoneNumber);
        }
    }

    /**
     * The class holding the instance is loaded only when getInstance first reads it.
     */
    private static class InstanceHolder {
        private static final TelephonyCheckHelper instance = new TelephonyCheckHelper();
    }
}
