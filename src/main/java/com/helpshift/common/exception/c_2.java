package com.helpshift.common.exception;

import sb.a_2;

public enum c_2 implements a_2 {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal().
     */
    NO_APPS_FOR_OPENING_ATTACHMENT,
    FILE_NOT_FOUND
}
