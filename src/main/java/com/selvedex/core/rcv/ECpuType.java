/*
 * Five constants; ordinals follow declared order, from ARM at 0 to X86_64 at 4.
 */
package com.selvedex.core.rcv;

public enum ECpuType {
    ARM,
    ARM_V7A,
    ARM_V8A,
    X86,
    X86_64;
}
