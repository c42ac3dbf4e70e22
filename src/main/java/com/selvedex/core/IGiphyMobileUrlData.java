/*
 * Value holder for a URL and an integer width and height, each set once in the constructor.
 */
package com.selvedex.core;

public final class IGiphyMobileUrlData {
    final String url;
    final int width;
    final int height;

    public IGiphyMobileUrlData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
