/*
 * Turns the results of two auth activities into calls on ContinueAsView: an OK result carrying a
 * non-empty auth_code extra goes to onAuthCodeReceived, and every other result is logged and
 * reported through onAuthFailed. The constructor links a head to a tail and hands that chain, with
 * the callback wrapped by ContinueAsKt.wrapWithUiReady, to a ContinueAsFlow.
 */
package com.selvedex.foundation.sign.welcome.continueas;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selvedex.core.common.IEnvSettingUiController;
import com.selvedex.uikit.utils.Logger2;

public class ContinueAsPresenter {
    private static final String TAG = "ContinueAsPresenter";

    private final ContinueAsView view;

    private final ContinueAsCallback callback = new ContinueAsCallback() {
    };

    private final ContinueAsFlow flow;

    private final IEnvSettingUiController envSettingUiController;

    public ContinueAsPresenter(ContinueAsView view) {
        ChainLink head = new ContinueAsChainHead();
        head.setNext(new ContinueAsChainTail());

        this.view = view;
        flow = new ContinueAsFlow(head, ContinueAsKt.wrapWithUiReady(callback, view));

        envSettingUiController = IEnvSettingUiController.create();
    }

    public void handleRcAuthResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String authCode = data.getStringExtra("auth_code");
            // Defaults to true when the extra is missing.
            boolean usingOldClientId = data.getBooleanExtra("is_using_old_client_id", true);
            // isEmpty treats a missing extra and an empty string alike, so both fall through to
            // the failure path.
            if (!TextUtils.isEmpty(authCode)) {
                view.onAuthCodeReceived(authCode, usingOldClientId);
                return;
            }
        }
        Logger2.e(TAG, "(ContinueAsPresenter.java:85) handleGetRcAuthCode " + "ResultCode: " + resultCode);
        view.onAuthFailed();
    }

    public void handleMeetingAuthResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String authCode = data.getStringExtra("auth_code");
            if (!TextUtils.isEmpty(authCode)) {
                // This path always reports false for the old client id flag.
                view.onAuthCodeReceived(authCode, false);
                return;
            }
        }
        Logger2.e(TAG, "(ContinueAsPresenter.java:97) handleGetMeetingAuthCode " + "ResultCode: " + resultCode);
        view.onAuthFailed();
    }


}
