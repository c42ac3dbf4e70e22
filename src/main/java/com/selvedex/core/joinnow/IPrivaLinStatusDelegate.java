package com.selvedex.core.joinnow;

public abstract class IPrivaLinStatusDelegate {
    public abstract void onPrivaLinStatusChange(String teamNameIn, long teamIdIn);
}
