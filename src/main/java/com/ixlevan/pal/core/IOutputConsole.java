package com.ixlevan.pal.core;

/** Implemented by OutputConsoleImpl. */
public abstract class IOutputConsole {
}
