package com.selvedex.core.joinnow;

public final class XLocalJoinNowData {
}
