package com.ixlevan.pal.core;

/** Gives the brand name that the user agent carries. */
public abstract class IUserAgentProvider {
    public abstract String getBrandName();
}
