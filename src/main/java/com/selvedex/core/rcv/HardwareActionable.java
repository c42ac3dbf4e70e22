package com.selvedex.core.rcv;

public final class HardwareActionable {
}
