/*
 * Immutable wrapper around a single int type, stored without checks.
 */
package com.selvedex.core.rcv;

public final class XSharingIntention {
    final int type;

    public XSharingIntention(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
