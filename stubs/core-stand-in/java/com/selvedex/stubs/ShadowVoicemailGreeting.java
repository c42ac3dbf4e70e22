// Stand-in for the native core's voicemail greeting: the account's choice of greeting (the default one until the user
// picks another), and its greetings: the default one (its words as a server line names them), and the custom one last uploaded from a recording (its
// bytes kept in a file of the app's documents folder, which the preview plays). Kept in memory; the core answers loads from its own thread, so the delegates hear of them once the screen's call has returned.
package com.selvedex.stubs;

import com.selvedex.core.EVoicemailGreetingType;
import com.selvedex.core.IVoicemailGreetingDelegate;
import com.selvedex.core.IVoicemailGreetingRecordingDelegate;
import com.selvedex.core.IVoicemailGreetingUiController;
import com.selvedex.core.IVoicemailGreetingViewModel;
import com.selvedex.core.IVoicemailSettingDelegate;
import com.selvedex.core.IVoicemailSettingUiController;
import com.selvedex.core.IVoicemailSettingViewModel;
import com.selvedex.core.IXGreetingModel;
import com.selvedex.core.UploadFileModel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowVoicemailGreeting {
    private ShadowVoicemailGreeting() {}

    private static EVoicemailGreetingType greetingType = EVoicemailGreetingType.DEFAULT;
    private static String defaultText = "";
    private static int customId = 0;
    private static String customFile = "";

    static synchronized void reset() {
        greetingType = EVoicemailGreetingType.DEFAULT;
        defaultText = "";
        customId = 0;
        customFile = "";
    }

    /** A recording's upload (IVoicemailGreetingRecordingUiController): its file becomes the custom greeting, and the greeting screens hear of it. */
    static void uploadCustom(long ref, UploadFileModel model) {
        IVoicemailGreetingRecordingDelegate d = (IVoicemailGreetingRecordingDelegate) CoreStandIn.delegateOf(ref);
        boolean kept;
        try {
            synchronized (ShadowVoicemailGreeting.class) {
                String file = com.ixlevan.pal.impl.PalFactoryImpl.getInstance().getFileStorageProvider().getDocumentsPath("greeting" + (customId + 1) + ".wav");
                Files.copy(Paths.get(model.getPath()), Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
                customId++;
                customFile = file;
            }
            kept = true;
        } catch (java.io.IOException e) {
            kept = false;
        }
        boolean saved = kept;
        CoreStandIn.later(() -> {
            d.onUploadAndSaveSuccess(saved);
            if (saved) for (IVoicemailGreetingDelegate g : CoreStandIn.delegates(IVoicemailGreetingDelegate.class)) g.onDataUpdate();
        });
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

    /** The greetings: a load finds the default one and the custom one once uploaded (both already on the device: nothing to download). */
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
            synchronized (ShadowVoicemailGreeting.class) { return customFile.isEmpty() ? null : CoreStandIn.newProxy(IXGreetingModel.class, EVoicemailGreetingType.CUSTOM); }
        }
    }

    /** A greeting of the account: its type, the default one's words, the custom one's id and file; no file to fetch. */
    @Implements(className = "com.selvedex.core.IXGreetingModel$CppProxy", isInAndroidSdk = false)
    public static class Greeting {
        @Implementation protected EVoicemailGreetingType native_getType(long ref) { return (EVoicemailGreetingType) CoreStandIn.delegateOf(ref); }
        @Implementation protected String native_getId(long ref) { synchronized (ShadowVoicemailGreeting.class) { return CoreStandIn.delegateOf(ref) == EVoicemailGreetingType.CUSTOM ? String.valueOf(customId) : ""; } }
        @Implementation protected String native_getText(long ref) { synchronized (ShadowVoicemailGreeting.class) { return CoreStandIn.delegateOf(ref) == EVoicemailGreetingType.DEFAULT ? defaultText : ""; } }
        @Implementation protected String native_getLocalUrl(long ref) { synchronized (ShadowVoicemailGreeting.class) { return CoreStandIn.delegateOf(ref) == EVoicemailGreetingType.CUSTOM ? customFile : ""; } }
        @Implementation protected String native_getContentUrl(long ref) { return ""; }
    }
}
