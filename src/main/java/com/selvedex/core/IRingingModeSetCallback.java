package com.selvedex.core;

public abstract class IRingingModeSetCallback {
    public abstract void onRingingModeSetted(boolean result);
}
