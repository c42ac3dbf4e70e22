package com.selvedex.core;

/**
 * Meeting type declaring no constants; its only value is null.
 */
public enum EMeetingType {
}
