// Stand-in for the native message and phone common controllers: they hold their delegates.
package com.selvedex.stubs;

import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMessageCommonUiController;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneCommonUiController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCommonUiControllers {
    private ShadowCommonUiControllers() {}

    @Implements(className = "com.selvedex.core.IMessageCommonUiController$CppProxy", isInAndroidSdk = false)
    public static class MessageCommon {
        @Implementation
        protected static IMessageCommonUiController create(IMessageCommonDelegate delegate) {
            return CoreStandIn.newProxy(IMessageCommonUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IPhoneCommonUiController$CppProxy", isInAndroidSdk = false)
    public static class PhoneCommon {
        @Implementation
        protected static IPhoneCommonUiController create(IPhoneCommonDelegate delegate) {
            return CoreStandIn.newProxy(IPhoneCommonUiController.class, delegate);
        }
    }
}
