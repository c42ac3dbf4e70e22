package com.selvedex.core;

/**
 * Token type with no constants; variables of it can only hold null.
 */
public enum ETokenType {
}
