// Stand-in for the native phone-number parser: North American numbering, +1 by default.
package com.selvedex.stubs;

import com.selvedex.core.common.IPhoneParserWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.selvedex.core.common.IPhoneParserWrapper$CppProxy", isInAndroidSdk = false)
public class ShadowPhoneParser {
    @Implementation
    protected static IPhoneParserWrapper create() {
        return CoreStandIn.singleton(IPhoneParserWrapper.class);
    }

    private static String dialable(String input) {
        StringBuilder out = new StringBuilder();
        for (char c : (input == null ? "" : input).toCharArray()) {
            if (Character.isDigit(c) || c == '*' || c == '#' || (c == '+' && out.length() == 0)) out.append(c);
        }
        return out.toString();
    }

    private static String e164(String input) {
        String d = dialable(input);
        if (d.startsWith("+")) return d;
        if (d.length() == 10) return "+1" + d;
        if (d.length() == 11 && d.startsWith("1")) return "+" + d;
        return d;
    }

    @Implementation
    protected String native_getDialableNumber(long ref, String input) {
        return dialable(input);
    }

    @Implementation
    protected String native_getE164(long ref, String input, boolean withPlus) {
        String e = e164(input);
        return withPlus || !e.startsWith("+") ? e : e.substring(1);
    }

    @Implementation
    protected String native_getE164WithCountryCode(long ref, String input, String countryCode) {
        String d = dialable(input);
        return d.startsWith("+") ? d : "+" + dialable(countryCode) + d;
    }

    @Implementation
    protected String native_getCanonical(long ref, String input) {
        return e164(input);
    }

    /** "(650) 555-0100" for a +1 number, the number as given otherwise. */
    @Implementation
    protected String native_getLocalCanonical(long ref, String input) {
        String e = e164(input);
        if (e.startsWith("+1") && e.length() == 12) {
            return "(" + e.substring(2, 5) + ") " + e.substring(5, 8) + "-" + e.substring(8);
        }
        return input == null ? "" : input;
    }

    @Implementation
    protected boolean native_isInternationalPhoneNumber(long ref, String input) {
        String e = e164(input);
        return e.startsWith("+") && !e.startsWith("+1");
    }

    @Implementation
    protected boolean native_isSpecialNumber(long ref, String input) {
        String d = dialable(input);
        return d.equals("911") || d.equals("112") || d.equals("999") || d.equals("000");
    }
}
