package com.selvedex.core.rcv;

public abstract class IValidateIncomingCallCallback {
}
