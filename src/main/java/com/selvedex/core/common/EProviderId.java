/*
 * Five provider identifiers, DEVICE among them.
 */
package com.selvedex.core.common;

public enum EProviderId {
    DEVICE,
    GOOGLE,
    IXLEVAN,
    MICROSOFT,
    ZOOM;
}
