/*
 * Three crash kinds named by signal, passed to CrashProducer.produceCppCrash.
 */
package com.selvedex.core.common;

public enum ECppCrashType {
    SIGABRT_CRASH,
    SIGILL_CRASH,
    SIGSEGV_CRASH;
}
