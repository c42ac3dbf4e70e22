/*
 * Distinguishes two action kinds: RC_CONFERENCE and RC_VIDEO.
 */
package com.selvedex.core;

public enum RcActionType {
    RC_CONFERENCE,
    RC_VIDEO
}
