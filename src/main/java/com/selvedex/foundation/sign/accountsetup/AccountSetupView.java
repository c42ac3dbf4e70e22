/*
 * Defines the callbacks an account-setup screen implements for its presenter: loading state,
 * moving to the next step, error codes, password-rule feedback and country selection.
 */
package com.selvedex.foundation.sign.accountsetup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.XPwdRuleStatus;
import com.selvedex.foundation.sign.accountsetup.selectcountry.CountryInfo;

import java.util.ArrayList;

import base.BaseView;

public interface AccountSetupView extends BaseView {
    void showLoading();

    void hideLoading();

    void goToNextStep();

    void showErrorCode(EUIControllerCommonErrorCode errorCode);

    /**
     * The status list may be null, and fromSubmit tells the view whether the rules come from a
     * submit attempt.
     */
    void showPasswordRules(@Nullable ArrayList<XPwdRuleStatus> status, boolean fromSubmit);

    void showCountryList();

    void showPasswordError();

    void onCountrySelected(@NonNull CountryInfo countryInfo);
}
