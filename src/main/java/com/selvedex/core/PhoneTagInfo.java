/*
 * Wraps one tag string, readable through getTag or package-level field access.
 */
package com.selvedex.core;

public final class PhoneTagInfo {

    /*package*/ final String tag;

    public PhoneTagInfo(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
