/*
 * Five video service options, including IXLEVAN_NONE and two embedded variants.
 */
package com.selvedex.core.common;

public enum EVideoService {
    IXLEVAN_MEETINGS,
    IXLEVAN_MEETINGS_EMBEDED,
    IXLEVAN_NONE,
    IXLEVAN_VIDEO,
    IXLEVAN_VIDEO_EMBEDED;
}
