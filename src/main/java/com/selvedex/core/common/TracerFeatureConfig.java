/*
 * Immutable pair of an enable flag and a query interval; the interval is not validated, so zero or
 * negative values are stored as given.
 */
package com.selvedex.core.common;

public final class TracerFeatureConfig {
    final boolean enable;

    final long queryInterval;

    public TracerFeatureConfig(boolean enable, long queryInterval) {
        this.enable = enable;
        this.queryInterval = queryInterval;
    }

    public boolean getEnable() {
        return enable;
    }

    public long getQueryInterval() {
        return queryInterval;
    }
}
