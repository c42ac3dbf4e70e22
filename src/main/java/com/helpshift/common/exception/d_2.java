/*
 * Declares an ExceptionType enum whose only constant is GENERIC.
 */
package com.helpshift.common.exception;


public enum d_2 implements ExceptionType {
    GENERIC()
}
