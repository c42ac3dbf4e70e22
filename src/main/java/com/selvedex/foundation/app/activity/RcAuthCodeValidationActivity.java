/*
 * Relays a login deep link. start packs the code, state and endpoint URIs into extras. onCreate
 * copies every extra into a sign-in intent that carries the auth-code login action, starts that
 * intent, and finishes.
 */
package com.selvedex.foundation.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvedex.foundation.sign.SignNavigation;

/**
 * Takes the auth code of a login deep link to the sign-in screen, which signs in with it.
 */
public class RcAuthCodeValidationActivity extends Activity {

    public static void start(Context context, String code, String state, String refreshTokenTtl,
                             String discoveryUri, String tokenUri) {
        Intent intent = new Intent(context, RcAuthCodeValidationActivity.class)
                .putExtra("code", code)
                .putExtra("state", state)
                .putExtra("discovery_uri", discoveryUri)
                .putExtra("token_uri", tokenUri);
        // The TTL is added as a long only when it is non-empty and all digits. A null, empty or
        // signed value such as "-5" is left out. A digit string too long for a long makes
        // parseLong throw.
        if (!TextUtils.isEmpty(refreshTokenTtl) && TextUtils.isDigitsOnly(refreshTokenTtl)) {
            intent.putExtra("refresh_token_ttl", Long.parseLong(refreshTokenTtl));
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // putExtras(getIntent()) copies all extras of this intent, so the sign-in screen gets the
        // same keys that start wrote.
        Intent signIn = SignNavigation.createSignInIntent(this)
                .setAction(SignNavigation.ACTION_RC_LOGIN_VIA_AUTH_CODE)
                .putExtras(getIntent());
        startActivity(signIn);
        // Finishing takes this relay off the back stack, so going back from sign-in does not
        // return here.
        finish();
    }
}
