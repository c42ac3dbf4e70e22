package com.ixlevan.pal.impl;

import com.ixlevan.pal.core.IOutputConsole;

/** The console that the native core writes its output to. */
public class OutputConsoleImpl extends IOutputConsole {
}
