package com.selvedex.core.rcv;

/**
 * Holds one final int, hostingLimit, fixed at construction; any int is accepted, including zero or
 * negatives.
 */
public final class ExceededConcurentConfForOnwerPayload {
    final int hostingLimit;

    public ExceededConcurentConfForOnwerPayload(int hostingLimit) {
        this.hostingLimit = hostingLimit;
    }

    public int getHostingLimit() {
        return hostingLimit;
    }
}
