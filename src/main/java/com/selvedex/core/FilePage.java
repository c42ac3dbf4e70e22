/*
 * Holds one URL string, set at construction and read through getUrl.
 */
package com.selvedex.core;

public final class FilePage {

    /*package*/ final String url;

    public FilePage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
