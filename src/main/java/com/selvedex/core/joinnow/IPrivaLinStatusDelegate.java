package com.selvedex.core.joinnow;

public abstract class IPrivaLinStatusDelegate {
    public abstract void onPrivaLinStatusChange(String eventIdentifier, long status);
}
