// Stand-in for the native core's voicemail greeting: the account's choice of greeting (the default one until the user
// picks another), and its greetings: the default one (its words as a server line names them), and a custom one once recorded (none is recorded here). Kept in
// memory; the core answers loads from its own thread, so the delegates hear of them once the screen's call has returned.
package com.selvedex.stubs;

import com.selvedex.core.EVoicemailGreetingType;
import com.selvedex.core.IVoicemailGreetingDelegate;
import com.selvedex.core.IVoicemailGreetingUiController;
import com.selvedex.core.IVoicemailGreetingViewModel;
import com.selvedex.core.IVoicemailSettingDelegate;
import com.selvedex.core.IVoicemailSettingUiController;
import com.selvedex.core.IVoicemailSettingViewModel;
import com.selvedex.core.IXGreetingModel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowVoicemailGreeting {
    private ShadowVoicemailGreeting() {}

    private static EVoicemailGreetingType greetingType = EVoicemailGreetingType.DEFAULT;
    private static String defaultText = "";

    static synchronized void reset() {
        greetingType = EVoicemailGreetingType.DEFAULT;
        defaultText = "";
    }

    /** The words of the default greeting, as the server holds them. */
    public static synchronized void defaultText(String words) {
        defaultText = words;
    }

    /** The greeting the account plays to callers now. */
    public static synchronized EVoicemailGreetingType greetingType() {
        return greetingType;
    }


    /** The voicemail settings: a load reads the account's choice; a change is kept and reported. */
    @Implements(className = "com.selvedex.core.IVoicemailSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class Setting {
        @Implementation
        protected static IVoicemailSettingUiController create(IVoicemailSettingDelegate delegate) {
            return CoreStandIn.newProxy(IVoicemailSettingUiController.class, delegate);
        }

        @Implementation
        protected void native_loadData(long ref) {
            IVoicemailSettingDelegate d = (IVoicemailSettingDelegate) CoreStandIn.delegateOf(ref);
            CoreStandIn.later(() -> d.onLoadSuccess(true));
        }

        @Implementation
        protected IVoicemailSettingViewModel native_getViewModel(long ref) {
            return CoreStandIn.singleton(IVoicemailSettingViewModel.class);
        }

        @Implementation
        protected void native_setGreetingType(long ref, EVoicemailGreetingType type, String greetingId) {
            synchronized (ShadowVoicemailGreeting.class) { greetingType = type; }
            IVoicemailSettingDelegate d = (IVoicemailSettingDelegate) CoreStandIn.delegateOf(ref);
            CoreStandIn.later(() -> d.onGreetingTypeSettingSuccess(true));
        }
    }

    @Implements(className = "com.selvedex.core.IVoicemailSettingViewModel$CppProxy", isInAndroidSdk = false)
    public static class SettingModel {
        @Implementation
        protected EVoicemailGreetingType native_getGreetingType(long ref) {
            return greetingType();
        }
    }

    /** The greetings: a load finds the default one (already on the device: nothing to download) and no custom one. */
    @Implements(className = "com.selvedex.core.IVoicemailGreetingUiController$CppProxy", isInAndroidSdk = false)
    public static class Greetings {
        @Implementation
        protected static IVoicemailGreetingUiController create(IVoicemailGreetingDelegate delegate) {
            return CoreStandIn.newProxy(IVoicemailGreetingUiController.class, delegate);
        }

        @Implementation
        protected void native_loadData(long ref) {
            IVoicemailGreetingDelegate d = (IVoicemailGreetingDelegate) CoreStandIn.delegateOf(ref);
            CoreStandIn.later(() -> d.onLoadSuccess(true));
        }

        @Implementation
        protected IVoicemailGreetingViewModel native_getGreetingViewModel(long ref) {
            return CoreStandIn.singleton(IVoicemailGreetingViewModel.class);
        }
    }

    @Implements(className = "com.selvedex.core.IVoicemailGreetingViewModel$CppProxy", isInAndroidSdk = false)
    public static class GreetingList {
        @Implementation
        protected IXGreetingModel native_getDefaultGreetingModel(long ref) {
            return CoreStandIn.newProxy(IXGreetingModel.class, EVoicemailGreetingType.DEFAULT);
        }

        @Implementation
        protected IXGreetingModel native_getCustomGreetingModel(long ref) {
            return null;
        }
    }

    /** A greeting of the account: its type, the default one's words; no file to fetch. */
    @Implements(className = "com.selvedex.core.IXGreetingModel$CppProxy", isInAndroidSdk = false)
    public static class Greeting {
        @Implementation protected EVoicemailGreetingType native_getType(long ref) { return (EVoicemailGreetingType) CoreStandIn.delegateOf(ref); }
        @Implementation protected String native_getId(long ref) { return ""; }
        @Implementation protected String native_getText(long ref) { synchronized (ShadowVoicemailGreeting.class) { return CoreStandIn.delegateOf(ref) == EVoicemailGreetingType.DEFAULT ? defaultText : ""; } }
        @Implementation protected String native_getLocalUrl(long ref) { return ""; }
        @Implementation protected String native_getContentUrl(long ref) { return ""; }
    }
}
