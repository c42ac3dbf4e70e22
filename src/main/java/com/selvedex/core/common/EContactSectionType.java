/*
 * Four contact sections: directory, guest, other and personal.
 */
package com.selvedex.core.common;

public enum EContactSectionType {
    DIRECTORY,
    GUEST,
    OTHER,
    PERSONAL;
}
