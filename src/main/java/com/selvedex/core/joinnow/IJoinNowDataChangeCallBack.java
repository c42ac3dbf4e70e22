package com.selvedex.core.joinnow;

public abstract class IJoinNowDataChangeCallBack {
}
