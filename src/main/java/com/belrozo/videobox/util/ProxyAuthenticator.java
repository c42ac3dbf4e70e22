/*
 * Answers java.net credential requests with the user name and password from CredentialStore, or
 * with none.
 */
package com.belrozo.videobox.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import credential.CredentialStore;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Supplies the stored user name and password when authentication is requested.
 */
final class ProxyAuthenticator extends Authenticator {

    /**
     * Returns null, meaning no credentials, when the store returns null or either entry is null or
     * empty; index 0 holds the user name and index 1 the password.
     */
    @Nullable
    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        String[] credentials = CredentialStore.getCredentials();
        if (credentials == null) {
            return null;
        }
        String userName = credentials[0];
        String password = credentials[1];
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return null;
        }
        return new PasswordAuthentication(userName, password.toCharArray());
    }
}
