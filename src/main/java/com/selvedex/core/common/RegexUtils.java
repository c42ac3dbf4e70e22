package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RegexUtils {
    public static Object departmentRegexTextInProfile() {
        return CppProxy.departmentRegexTextInProfile();
    }

    public static Object firstNameRegexTextInProfile() {
        return CppProxy.firstNameRegexTextInProfile();
    }

    public static Object lastNameRegexTextInProfile() {
        return CppProxy.lastNameRegexTextInProfile();
    }

    public static String mailRegexText() {
        return CppProxy.mailRegexText();
    }

    public static String phoneRegexText() {
        return CppProxy.phoneRegexText();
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
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native Object departmentRegexTextInProfile();

        public static native Object firstNameRegexTextInProfile();

        public static native Object lastNameRegexTextInProfile();

        public static native String mailRegexText();

        public static native String phoneRegexText();
    }
}
