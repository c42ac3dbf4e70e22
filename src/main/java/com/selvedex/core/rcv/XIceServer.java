/*
 * Server entry with final fields holding a credential, a list of urls and a username.
 */
package com.selvedex.core.rcv;

public final class XIceServer {
    final String credential;
    /**
     * The list is stored and returned by reference, so edits made through it change this object's
     * contents.
     */
    final java.util.ArrayList<String> urls;
    final String username;

    public XIceServer(String credential, java.util.ArrayList<String> urls, String username) {
        this.credential = credential;
        this.urls = urls;
        this.username = username;
    }

    public String getCredential() {
        return credential;
    }

    public java.util.ArrayList<String> getUrls() {
        return urls;
    }

    public String getUsername() {
        return username;
    }
}
