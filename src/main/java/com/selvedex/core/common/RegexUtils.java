/*
 * Supplies regular-expression source strings for profile department, first name and last name, and
 * for mail, phone and password. Each string is read from a static native method through the
 * private CppProxy. The results are plain Strings, not compiled Pattern objects, and
 * Validator.validate takes such a pattern text as its first argument.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RegexUtils {
    public static String departmentRegexTextInProfile() {
        return CppProxy.departmentRegexTextInProfile();
    }

    public static String firstNameRegexTextInProfile() {
        return CppProxy.firstNameRegexTextInProfile();
    }

    public static String lastNameRegexTextInProfile() {
        return CppProxy.lastNameRegexTextInProfile();
    }

    /**
     * Fetched again from native code on every call and never cached in Java, so each call crosses
     * into native code.
     */
    public static String mailRegexText() {
        return CppProxy.mailRegexText();
    }

    public static String phoneRegexText() {
        return CppProxy.phoneRegexText();
    }

    public static String passwordRegexText() {
        return CppProxy.passwordRegexText();
    }

    private static final class CppProxy extends RegexUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Runs nativeDestroy at most once, however many times it is called.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String departmentRegexTextInProfile();

        public static native String firstNameRegexTextInProfile();

        public static native String lastNameRegexTextInProfile();

        public static native String mailRegexText();

        public static native String phoneRegexText();

        public static native String passwordRegexText();
    }
}
