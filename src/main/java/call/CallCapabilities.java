/*
 * Answers single-bit capability checks against the flag word from SipCallHelper, which is read
 * again on every query rather than cached.
 */
package call;

import app.sip.call.SipCallHelper;

public class CallCapabilities {
    // True when every given bit is set in the capability flags.
    private static boolean hasFlags(long flags) {
        long feature = SipCallHelper.getCapabilityFlags();
        // All bits of the mask must be set. With flags 0b1010, mask 8 gives 8, so the result is
        // true; mask 4 gives 0, so it is false.
        return (feature & flags) == flags;
    }

    public static boolean isBit3Set() {
        return hasFlags(1 << 3);
    }

    public static boolean isBit9Set() {
        return hasFlags(1 << 9);
    }

    public static boolean isBit6Set() {
        return hasFlags(1L << 6);
    }

    public static boolean isBit0Set() {
        return hasFlags(1L << 0);
    }

    public static boolean isBit1Set() {
        return hasFlags(1L << 1);
    }

    public static boolean isBit4Set() {
        return hasFlags(1L << 4);
    }

    public static boolean isBit10Set() {
        return hasFlags(1 << 10);
    }

    public static boolean isBit17Set() {
        return hasFlags(1L << 17);
    }

    /**
     * A long literal is required here, because an int 1 << 34 uses only the low five bits of the
     * shift count and would yield 1 << 2.
     */
    public static boolean isBit34Set() {
        return hasFlags(1L << 34);
    }

    public static boolean isBit12Set() {
        return hasFlags(1L << 12);
    }
}
