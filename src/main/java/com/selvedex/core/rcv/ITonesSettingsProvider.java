/*
 * Resolves a tone string to a file path string.
 */
package com.selvedex.core.rcv;

public abstract class ITonesSettingsProvider {
    public abstract String getFilePath(String tone);
}
