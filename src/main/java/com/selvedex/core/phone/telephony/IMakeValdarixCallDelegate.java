package com.selvedex.core.phone.telephony;

public abstract class IMakeValdarixCallDelegate {
    public abstract void onValdaRixOneLegCall(String first, int code, String second, String third);
}
