/*
 * Enum with a single constant, SUCCESS, as its only non-null value.
 */
package com.selvedex.core;

public enum UploadCompleteStatus {
    SUCCESS
}
