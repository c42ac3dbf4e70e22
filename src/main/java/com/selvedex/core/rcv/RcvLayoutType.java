package com.selvedex.core.rcv;

/**
 * Layout choices: three view types plus UNDEFINE at ordinal 3.
 */
public enum RcvLayoutType {
    ACTIVE_SPEAKER_VIEW,
    FILM_STRIP_VIEW,
    GALLERY_VIEW,
    UNDEFINE;
}
