/*
 * Value holder: the constructor copies five arguments into final fields, one of them a nested
 * IGiphyMobileUrlData.
 */
package com.selvedex.core;

public final class IGiphyData {
    final String title;
    final String url;
    final String id;
    final int size;
    final IGiphyMobileUrlData mobileUrlData;

    public IGiphyData(String title, String url, String id, int size, IGiphyMobileUrlData mobileUrlData) {
        this.title = title;
        this.url = url;
        this.id = id;
        this.size = size;
        this.mobileUrlData = mobileUrlData;
    }
}
