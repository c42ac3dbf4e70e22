/*
 * Declares an ExceptionType enum with a single constant, GENERIC.
 */
package com.helpshift.common.exception;


public enum b_2 implements ExceptionType {
    GENERIC()
}
