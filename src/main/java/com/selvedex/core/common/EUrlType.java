/*
 * Two URL kinds: FEEDBACK and PRIVACY_LINK.
 */
package com.selvedex.core.common;

public enum EUrlType {
    FEEDBACK,
    PRIVACY_LINK;
}
