package com.selvedex.foundation.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvedex.foundation.sign.SignNavigation;

/**
 * Takes the auth code of a sign-in link and hands it to the sign-in screen's auth-code login;
 * a ttl that is missing or not a number leaves the sign-in screen's default.
 */
public class RcAuthCodeValidationActivity extends Activity {

    public static void start(Context context, String code, String state, String refreshTokenTtl, String discoveryUri, String tokenUri) {
        Intent intent = new Intent(context, RcAuthCodeValidationActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("state", state);
        intent.putExtra("refresh_token_ttl", refreshTokenTtl);
        intent.putExtra("discovery_uri", discoveryUri);
        intent.putExtra("token_uri", tokenUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent signIn = SignNavigation.createSignInIntent(this);
        signIn.setAction(SignNavigation.ACTION_RC_LOGIN_VIA_AUTH_CODE);
        for (String key : new String[]{"code", "state", "discovery_uri", "token_uri"}) {
            signIn.putExtra(key, source.getStringExtra(key));
        }
        try {
            signIn.putExtra("refresh_token_ttl", Long.parseLong(source.getStringExtra("refresh_token_ttl")));
        } catch (NumberFormatException e) {
            // no usable ttl: the sign-in screen uses its default
        }
        startActivity(signIn);
        finish();
    }
}
