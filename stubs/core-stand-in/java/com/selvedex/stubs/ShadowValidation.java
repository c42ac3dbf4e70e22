// Stand-in for the native core's input rules: the patterns a phone number, an email address, a password and a profile's names must match, and the
// check of a text against a pattern.
package com.selvedex.stubs;

import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowValidation {
    private ShadowValidation() {}

    @Implements(className = "com.selvedex.core.common.RegexUtils$CppProxy", isInAndroidSdk = false)
    public static class Rules {
        /** A dialable number: an optional +, then 3 to 20 digits, with spaces, dashes, dots or brackets between. */
        @Implementation
        protected static String phoneRegexText() {
            return "^\\+?[0-9(][0-9 ().-]{1,30}[0-9]$";
        }

        @Implementation
        protected static String mailRegexText() {
            return "^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
        }

        /** A name on the user's profile: 1 to 64 characters, not all blank. */
        @Implementation
        protected static String firstNameRegexTextInProfile() {
            return "^(?=.*\\S).{1,64}$";
        }

        @Implementation
        protected static String lastNameRegexTextInProfile() {
            return firstNameRegexTextInProfile();
        }

        /** A department: up to 64 characters, or none. */
        @Implementation
        protected static String departmentRegexTextInProfile() {
            return "^.{0,64}$";
        }

        /** A password: 8 to 64 characters with at least one letter and one digit. */
        @Implementation
        protected static String passwordRegexText() {
            return "^(?=.*[A-Za-z])(?=.*[0-9]).{8,64}$";
        }
    }

    @Implements(className = "com.selvedex.core.common.Validator$CppProxy", isInAndroidSdk = false)
    public static class Check {
        @Implementation
        protected static boolean validate(String regex, String text) {
            return regex != null && text != null && Pattern.compile(regex).matcher(text).find();
        }
    }
}
