/*
 * Eight contact source kinds, NONE among them.
 */
package com.selvedex.core.common;

public enum EContactSourceType {
    CLOUD,
    COMPANY,
    DEVICE,
    GOOGLE,
    GOOGLE_DIRECTORY,
    MICROSOFT,
    MICROSOFT_GAL,
    NONE;
}
