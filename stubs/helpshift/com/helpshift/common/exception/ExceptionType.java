// Stand-in for Helpshift 7's ExceptionType, which the served 4.9.1 lacks (com.helpshift:android-helpshift-aar).
package com.helpshift.common.exception;

public interface ExceptionType {
}
