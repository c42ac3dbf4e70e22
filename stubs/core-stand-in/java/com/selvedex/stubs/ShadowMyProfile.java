// Stand-in for the native core's profile menu controllers: the lab features that the account can turn on (the stand-in's
// account has none offered; a feature the user sets stays set).
package com.selvedex.stubs;

import com.selvedex.core.ILabFeatureController;
import com.selvedex.core.ILabFeatureControllerDelegate;
import com.selvedex.core.XLabFeatureModel;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowMyProfile {
    private static final Map<String, Boolean> LAB_FEATURES = new ConcurrentHashMap<>();

    private ShadowMyProfile() {}

    static void reset() {
        LAB_FEATURES.clear();
    }

    @Implements(className = "com.selvedex.core.ILabFeatureController$CppProxy", isInAndroidSdk = false)
    public static class LabFeatures {
        @Implementation
        protected static ILabFeatureController create(ILabFeatureControllerDelegate delegate) {
            return CoreStandIn.newProxy(ILabFeatureController.class, delegate);
        }

        @Implementation
        protected ArrayList<XLabFeatureModel> native_getLabFeatureList(long nativeRef) {
            return new ArrayList<>();
        }

        @Implementation
        protected boolean native_isLabFeatureActive(long nativeRef, String text) {
            return LAB_FEATURES.getOrDefault(text, false);
        }

        @Implementation
        protected void native_setLabFeature(long nativeRef, String text, boolean enabled) {
            LAB_FEATURES.put(text, enabled);
        }
    }
}
