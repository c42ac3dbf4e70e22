/*
 * Connects the dialpad view to controllers obtained from ControllerFacade. Formatting, clipboard
 * extraction and caller ID lookups are delegated to the dialpad controller. Its transfer and
 * voicemail checks report back through callbacks, wrapped together with the view, that update the
 * view's buttons. Carrier-only mode is read from the profile-number and phone-settings
 * controllers.
 */
package com.selvedex.phone.telephony.dialpad;

import androidx.annotation.NonNull;

import com.selvedex.core.ECallSettingType;
import com.selvedex.core.IPhoneSettingsUiController;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.IDialpadUiController;
import com.selvedex.core.phone.telephony.ISupportTransferCallback;
import com.selvedex.core.phone.telephony.ISupportVoiceMailCallback;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class DialpadPresenter extends ICallerIdDelegate {

    private final DialpadView2 view;

    private final IDialpadUiController uiController;

    private final IProfileNumberUiController profileNumberUiController;

    private final IPhoneSettingsUiController settingsUiController;

    DialpadPresenter(@NonNull DialpadView2 view) {
        this.view = view;

        // The presenter is passed in as the ICallerIdDelegate; onCallerIdChanged then refreshes
        // the view the same way refreshDefaultCallerId does.
        uiController = ControllerFacade.createDialpadUi(this, view);
        profileNumberUiController = ControllerFacade.createProfileNumberUi(null, view);
        settingsUiController = ControllerFacade.createPhoneSettingsUi(null, view);
    }

    void checkTransferSupport(String dialedNumber) {
        // The result reaches the view through transferCallback, which is wrapped together with the
        // view.
        uiController.checkPhoneNumberSupportTransfer(dialedNumber,
                CallbackWrappers.wrapSupportTransfer(transferCallback, view));
    }

    void checkVoicemailSupport(String dialedNumber) {
        uiController.checkPhoneNumberSupportVoiceMail(dialedNumber,
                CallbackWrappers.wrapSupportVoiceMail(voicemailCallback, view));
    }

    String extractNumberFromClipText(String clipText) {
        return uiController.extractNumberFromClipText(clipText);
    }

    String formatPhoneNumber(String number) {
        return uiController.getFormattedPhoneNumber(number);
    }

    String getLastCalleeNumber() {
        return uiController.getLastCalleePhoneNumber();
    }

    public boolean isCarrierMinutesOnly() {
        // True only when a business mobile number exists and the call setting is
        // CARRIER_MINUTES_ONLY; an empty number gives false whatever the setting.
        return !profileNumberUiController.businessMobileNumber().isEmpty() && settingsUiController.getCallSettingType() == ECallSettingType.CARRIER_MINUTES_ONLY;
    }

    void refreshDefaultCallerId() {
        view.onCallerIdSelected(uiController.getDefaultCallerId());
    }

    @Override
    public void onCallerIdChanged() {
        view.onCallerIdSelected(uiController.getDefaultCallerId());
    }

    /**
     * Field initializers run before the constructor body, so both callbacks exist before any check
     * method can be called.
     */
    private final ISupportTransferCallback transferCallback = new ISupportTransferCallback() {
        @Override
        public void onTransferButtonUpdated(boolean shouldShowBlindTransfer) {
            view.updateTransferButton(shouldShowBlindTransfer);
        }
    };

    private final ISupportVoiceMailCallback voicemailCallback = new ISupportVoiceMailCallback() {
        @Override
        public void onVoiceMailButtonUpdated(String serverReason, boolean shouldShowVoiceMail) {
            view.updateVoiceMailButton(serverReason, shouldShowVoiceMail);
        }
    };
}
