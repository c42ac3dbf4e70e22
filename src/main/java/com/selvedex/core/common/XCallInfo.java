package com.selvedex.core.common;

public final class XCallInfo {
    final Object arg;
    final Object arg2;
    final Object arg3;
    final String text;
    final Object arg4;
    final Object arg5;
    final String text2;
    final Object arg6;

    public XCallInfo(Object arg, Object arg2, Object arg3, String text, Object arg4, Object arg5, String text2, Object arg6) {
        this.arg = arg;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.text = text;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.text2 = text2;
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

    public String getText() {
        return text;
    }

    public Object getArg4() {
        return arg4;
    }

    public Object getArg5() {
        return arg5;
    }

    public String getText2() {
        return text2;
    }

    public Object getArg6() {
        return arg6;
    }
}
