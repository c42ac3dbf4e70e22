package com.selvedex.pal.rcv.utils;

import java.util.Collections;
import java.util.List;

public final class RcvMediaConstant {
    /** Build.DEVICE names on which simulcast stays off; none is known here. */
    public static final List<String> SIMULCAST_BLACKLIST = Collections.emptyList();

    private RcvMediaConstant() {
    }
}
