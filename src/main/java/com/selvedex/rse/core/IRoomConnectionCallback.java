package com.selvedex.rse.core;

/** Told once whether connecting to a room succeeded. */
public abstract class IRoomConnectionCallback {
    public abstract void onAction(boolean isSucceed);
}
