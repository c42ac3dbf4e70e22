/*
 * Declares an ExceptionType enum with two constants: NO_APPS_FOR_OPENING_ATTACHMENT and
 * FILE_NOT_FOUND.
 */
package com.helpshift.common.exception;


public enum c_2 implements ExceptionType {
    NO_APPS_FOR_OPENING_ATTACHMENT,
    FILE_NOT_FOUND
}
