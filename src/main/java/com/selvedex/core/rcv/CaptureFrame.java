/*
 * Three presets; ordinal() follows declared order, with PRESET1280X720 at 0.
 */
package com.selvedex.core.rcv;

public enum CaptureFrame {
    PRESET1280X720,
    PRESET960X540,
    PRESET352X288;
}
