package com.selvedex.core;

/**
 * Keyboard shortcut enum with no constants; only null fits it.
 */
public enum EKeyboardShortcut {
}
