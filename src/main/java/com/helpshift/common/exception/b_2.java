package com.helpshift.common.exception;

import sb.a_2;

public enum b_2 implements a_2 {
    /**
     * This is the only constant, so values() has length one.
     */
    GENERIC()
}
