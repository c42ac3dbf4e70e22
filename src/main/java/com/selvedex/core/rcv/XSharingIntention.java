package com.selvedex.core.rcv;

public final class XSharingIntention {
    final int value;

    public XSharingIntention(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
