package com.selvedex.core.phone.telephony;

public final class ConflictCallModel {
}
