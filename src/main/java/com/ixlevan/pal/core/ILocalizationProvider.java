package com.ixlevan.pal.core;

/** Implemented by LocalizationProviderImp: the core asks it for the text of an English key. */
public abstract class ILocalizationProvider {
    public abstract String getLocaleString(String key);
}
