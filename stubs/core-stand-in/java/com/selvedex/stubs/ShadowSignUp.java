// Stand-in for the native core's sign-up service: an account is created for an email address and its activation email sent,
// and the account that signs in from its confirmation link is set up (name, company, password) before its session starts.
package com.selvedex.stubs;

import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.IAccountSetupCallback;
import com.selvedex.core.IAccountSetupUiController;
import com.selvedex.core.IAccountSetupViewModel;
import com.selvedex.core.IAccountSignupWithEmailCallback;
import com.selvedex.core.IAccountSignupWithEmailUIController;
import com.selvedex.core.RcUtmParameters;
import com.selvedex.core.common.LoginStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowSignUp {
    /** The addresses that accounts were created for (or their activation email sent again), in order. */
    public static final List<String> SIGNED_UP = new ArrayList<>();
    /** The fields of the last account that was set up. */
    public static final Map<String, String> SET_UP = new ConcurrentHashMap<>();
    private static final Map<Long, Map<String, String>> FORMS = new ConcurrentHashMap<>();
    private static boolean setupRequired;

    private ShadowSignUp() {}

    static synchronized void reset() {
        SIGNED_UP.clear();
        SET_UP.clear();
        FORMS.clear();
        setupRequired = false;
    }

    /** A session opened from a new account's confirmation link waits for the account's set-up. */
    static synchronized void requireSetup() {
        setupRequired = true;
    }

    static synchronized boolean isSetupRequired() {
        return setupRequired;
    }

    @Implements(className = "com.selvedex.core.IAccountSignupWithEmailUIController$CppProxy", isInAndroidSdk = false)
    public static class EmailSignup {
        @Implementation
        protected static IAccountSignupWithEmailUIController create() {
            return CoreStandIn.newProxy(IAccountSignupWithEmailUIController.class, null);
        }

        @Implementation
        protected boolean native_validation(long nativeRef, String email) {
            return ShadowValidation.Check.validate(ShadowValidation.Rules.mailRegexText(), email);
        }

        @Implementation
        protected void native_signup(long nativeRef, String email, RcUtmParameters utm, IAccountSignupWithEmailCallback callback) {
            synchronized (ShadowSignUp.class) {
                SIGNED_UP.add(email);
            }
            callback.onSignupCallback(EUIControllerCommonErrorCode.NONE);
        }
    }

    @Implements(className = "com.selvedex.core.IAccountSetupViewModel$CppProxy", isInAndroidSdk = false)
    public static class SetupForm {
        @Implementation
        protected static IAccountSetupViewModel create() {
            return CoreStandIn.newProxy(IAccountSetupViewModel.class, null);
        }

        private static void put(long nativeRef, String key, String value) {
            FORMS.computeIfAbsent(nativeRef, r -> new ConcurrentHashMap<>()).put(key, value == null ? "" : value);
        }

        @Implementation protected void native_setCompany(long nativeRef, String company) { put(nativeRef, "company", company); }
        @Implementation protected void native_setFirstName(long nativeRef, String firstName) { put(nativeRef, "firstName", firstName); }
        @Implementation protected void native_setLastName(long nativeRef, String lastName) { put(nativeRef, "lastName", lastName); }
        @Implementation protected void native_setPassword(long nativeRef, String password) { put(nativeRef, "password", password); }
    }

    @Implements(className = "com.selvedex.core.IAccountSetupUiController$CppProxy", isInAndroidSdk = false)
    public static class Setup {
        @Implementation
        protected static IAccountSetupUiController create() {
            return CoreStandIn.newProxy(IAccountSetupUiController.class, null);
        }

        /** A new account is the first of its company: the user names the company. */
        @Implementation
        protected boolean native_isFirstAccount(long nativeRef) {
            return true;
        }

        /** The account takes the form's fields and its session begins. */
        @Implementation
        protected void native_setupAccount(long nativeRef, IAccountSetupViewModel form, IAccountSetupCallback callback) {
            long formRef = org.robolectric.util.ReflectionHelpers.getField(form, "nativeRef");
            synchronized (ShadowSignUp.class) {
                SET_UP.clear();
                SET_UP.putAll(FORMS.getOrDefault(formRef, Map.of()));
                setupRequired = false;
            }
            ShadowMeetingSettings.Profile.welcomeScreen = true;
            ShadowCommonProfileInformation.PROFILE.put(com.selvedex.core.EProfileFieldType.FIRST_NAME, SET_UP.getOrDefault("firstName", ""));
            ShadowCommonProfileInformation.PROFILE.put(com.selvedex.core.EProfileFieldType.LAST_NAME, SET_UP.getOrDefault("lastName", ""));
            CoreStandIn.reportLoginStatus(LoginStatus.LOGGED_IN, null);
            callback.onAccountSetupCallback(EUIControllerCommonErrorCode.NONE);
        }
    }
}
