/*
 * Names which permission is meant: AUDIO or VIDEO.
 */
package com.selvedex.core.rcv;

public enum PermissionType {
    AUDIO,
    VIDEO;
}
