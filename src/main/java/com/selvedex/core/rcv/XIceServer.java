package com.selvedex.core.rcv;

public final class XIceServer {
    final Object credential;
    final Object urls;
    final Object username;

    public XIceServer(Object credential, Object urls, Object username) {
        this.credential = credential;
        this.urls = urls;
        this.username = username;
    }

    public Object getCredential() {
        return credential;
    }

    public Object getUrls() {
        return urls;
    }

    public Object getUsername() {
        return username;
    }
}
