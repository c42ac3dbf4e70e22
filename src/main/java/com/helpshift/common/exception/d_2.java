package com.helpshift.common.exception;

import sb.a_2;

public enum d_2 implements a_2 {
    /**
     * This is the only constant, so its ordinal is always 0.
     */
    GENERIC()
}
