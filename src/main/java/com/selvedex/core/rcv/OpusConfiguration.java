/*
 * Holds six untyped values with final fields, stored and returned unchanged by position.
 */
package com.selvedex.core.rcv;

public final class OpusConfiguration {
    final Object arg;
    final Object arg2;
    final Object arg3;
    final Object arg4;
    final Object arg5;
    final Object arg6;

    /**
     * Order matters: the first argument becomes arg and the rest map to arg2 through arg6 in
     * sequence; nothing is checked or converted, so callers must cast on read.
     */
    public OpusConfiguration(Object arg, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        this.arg = arg;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
    }

    public Object getArg() {
        return arg;
    }

    public Object getArg2() {
        return arg2;
    }

    public Object getArg3() {
        return arg3;
    }

    public Object getArg4() {
        return arg4;
    }

    public Object getArg5() {
        return arg5;
    }

    public Object getArg6() {
        return arg6;
    }
}
