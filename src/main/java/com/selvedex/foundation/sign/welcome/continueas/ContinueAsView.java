/*
 * Callbacks a screen implements to receive an auth code or a failure.
 */
package com.selvedex.foundation.sign.welcome.continueas;

import base.BaseView;

public interface ContinueAsView extends BaseView {
    void onAuthFailed();

    void onAuthCodeReceived(String authCode, boolean usingOldClientId);
}
