/*
 * Holds one feature key and an enabled flag, both fixed at construction and returned by the
 * getters.
 */
package com.selvedex.core;

public final class XLabFeatureModel {
    final String key;
    final boolean enable;

    public XLabFeatureModel(String key, boolean enable) {
        this.key = key;
        this.enable = enable;
    }

    public String getKey() {
        return key;
    }

    public boolean getEnable() {
        return enable;
    }
}
