/*
 * Gives callers the device's font size, screen reader and colour contrast settings, each as a
 * string.
 */
package com.ixlevan.pal.core;

/** Implemented by AccessibilityConfigProvider. */
public abstract class IAccessibilityConfigProvider {
    public abstract String getDynamicFontSize();

    public abstract String getScreenReaderStatus();

    public abstract String getColorContrastStatus();
}
