/*
 * Receives one-leg call results as three strings and an int code, in the order first, code,
 * second, third.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;

public abstract class IMakeValdarixCallDelegate {
    public abstract void onValdaRixOneLegCall(String first, int code, String second, String third);
}
